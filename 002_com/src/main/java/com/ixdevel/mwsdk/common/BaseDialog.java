/*
 * Base for the channel dialogs: never cancelable, and it sets up UtilResources with the activity
 * so subclasses can find ids by name. onCreate sets the layout from getLayoutId and then calls
 * initViews, so the subclass's views exist only after the dialog has been created. With cancel
 * intercepted, back goes to onCancel and touching outside does not dismiss.
 */
package com.ixdevel.mwsdk.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.daldara.game.common.util.UtilResources;

/**
 * 对话框基类：子类给出布局并初始化控件
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    private boolean interceptCancel;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setCancelable(false);
        UtilResources.init(activity);
    }

    public abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * 拦截返回键和点击外部的取消，交给onCancel处理
     */
    public void setInterceptCancel(boolean intercept) {
        interceptCancel = intercept;
        // Touch-outside cancel is switched off exactly while interception is on.
        setCanceledOnTouchOutside(!intercept);
    }

    @Override
    public void onBackPressed() {
        // The default onCancel does nothing, so back leaves an intercepting dialog open unless a
        // subclass overrides it.
        if (interceptCancel) {
            onCancel();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCancel() {
    }
}
