/*
 * Presents the notes of an available update and lets the player accept or decline it. Accepting
 * checks storage permission and reports the choice. It then either opens a DownloadDialog or
 * installs directly, depending on whether DownloadManager still needs a download. Declining exits
 * the game for a forced update; otherwise it records one more skip for that version and closes.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevel.mwsdk.common.BaseDialog;
import com.ixdevel.mwsdk.common.LayoutRes;
import com.ixdevel.mwsdk.common.ResUtil;

/**
 * 更新对话框
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView contentText;

    private Button confirmButton;

    private Button cancelButton;

    private UpdateInfo updateInfo;

    public UpdateDialog(Activity activity, UpdateInfo update) {
        super(activity);
        updateInfo = update;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayout("ch_mw_dialog_update");
    }

    @Override
    protected void initViews() {
        contentText = findViewById(ResUtil.getId("ch_dialog_update_content"));
        confirmButton = findViewById(ResUtil.getId("ch_dialog_update_btn"));
        confirmButton.setOnClickListener(this);

        cancelButton = findViewById(ResUtil.getId("ch_dialog_update_cancel"));
        cancelButton.setOnClickListener(this);

        // Only the label changes here; onClick checks the same flag to pick the action.
        if (updateInfo.isForceUpdate()) {
            cancelButton.setText("退出游戏");
        } else {
            cancelButton.setText("跳过更新");
        }

        Spanned span;
        // The two-argument fromHtml exists from API 24 (N); older systems use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(updateInfo.content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            span = Html.fromHtml(updateInfo.content);
        }
        contentText.setText(span);
        // Makes links inside the HTML content respond to taps.
        contentText.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            onConfirm();
        } else if (view == cancelButton) {
            if (updateInfo.isForceUpdate()) {
                DownloadManager.getInstance().exitGame();
            } else {
                // 跳过更新，记录跳过次数
                int skipCount = RetryCounter.getSkipCount(updateInfo.version) + 1;
                RetryCounter.setSkipCount(updateInfo.version, skipCount);
                dismiss();
            }
        }
    }

    private void onConfirm() {
        // Without permission the update dialog stays open and the player is sent toward settings
        // instead.
        if (!AppUtil.hasStoragePermission(activity)) {
            showPermissionDialog(activity);
            return;
        }
        dismiss();
        StatsReporter.report(2, updateInfo.version);

        // When no download is needed, install starts at once without a progress dialog.
        if (DownloadManager.getInstance().needDownload()) {
            new DownloadDialog(activity, updateInfo).show();
        } else {
            DownloadManager.getInstance().install(activity);
        }
    }

    private void showPermissionDialog(final Activity activity) {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        //不允许取消
        builder.setCancelable(false);
        //标题
        builder.setTitle("提示");
        //内容
        builder.setMessage("读写手机存储权限被禁止,需要您前往设置页面进行授权");

        //下一步按钮
        builder.setNegativeButton("下一步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Opens this app's details page in system settings, where the permission can be
                // granted; nothing retries the update when the player returns.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        //放弃按钮
        builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        //创建对象
        final AlertDialog dialog = builder.create();
        //显示
        dialog.show();
        // Repeats the builder's non-cancelable setting on the shown dialog.
        dialog.setCancelable(false);

    }
}
