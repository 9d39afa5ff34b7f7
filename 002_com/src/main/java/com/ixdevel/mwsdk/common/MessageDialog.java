/*
 * Dialog with a message, a confirm button and a cancel button, built from the layout named
 * ch_mw_dialog_message. Cancel is intercepted, so back runs the empty onCancel and touching
 * outside does not dismiss. Callers fill the text and set listeners through the setters.
 */
package com.ixdevel.mwsdk.common;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 带确认和取消按钮的提示框
 */
public class MessageDialog extends BaseDialog {

    private TextView messageText;
    private Button confirmButton;
    private Button cancelButton;

    public MessageDialog(Activity activity) {
        super(activity);
        setInterceptCancel(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayout("ch_mw_dialog_message");
    }

    @Override
    protected void initViews() {
        messageText = findViewById(ResUtil.getId("ch_dialog_message_text"));
        confirmButton = findViewById(ResUtil.getId("ch_dialog_message_confirm"));
        cancelButton = findViewById(ResUtil.getId("ch_dialog_message_cancel"));
    }

    /**
     * messageText is set in initViews, which runs in onCreate; before the dialog is created it is
     * null and this throws NullPointerException.
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Replaces any earlier listener. Nothing here dismisses the dialog, so the listener must do
     * that itself.
     */
    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
