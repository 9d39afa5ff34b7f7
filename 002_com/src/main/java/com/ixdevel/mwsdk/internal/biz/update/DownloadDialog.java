/*
 * Shows the progress of an update download and reacts to its outcome. Building the views starts
 * the download at once through DownloadManager, with this dialog as the listener. Progress
 * callbacks move the bar, completion closes the dialog and starts the install, and failure reveals
 * a retry button. Closing, by the icon or by cancelling, asks for confirmation first. Under a
 * forced update the button row stays hidden while downloading, and declining in the confirmation
 * exits the game instead of dismissing.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevel.mwsdk.common.BaseDialog;
import com.ixdevel.mwsdk.common.ClickListener;
import com.ixdevel.mwsdk.common.LayoutRes;
import com.ixdevel.mwsdk.common.MessageDialog;
import com.ixdevel.mwsdk.common.ResUtil;
import com.ixdevel.mwsdk.common.ToastUtil;
import com.ixdevel.mwsdk.internal.biz.listener.DownloadListener;
import com.ixdevel.mwsdk.utils.NetworkUtil;

/**
 * 下载对话框
 */
public class DownloadDialog extends BaseDialog implements DownloadListener {

    TextView messageText;

    View buttonLayout;

    private ImageView closeButton;
    Button retryButton;
    Button backgroundButton;
    private ProgressBar progressBar;
    private TextView progressText;



    UpdateInfo updateInfo;

    MessageDialog confirmDialog;

    /**
     * Holds the value set by setTotalSize, which the next startDownload shows once as the starting
     * percentage.
     */
    int progress;

    public DownloadDialog(Activity activity, UpdateInfo info) {
        super(activity);
        updateInfo = info;
        setInterceptCancel(true);
    }

    public void setTotalSize(long length) {
        // The cast to int keeps only the low 32 bits, so lengths above Integer.MAX_VALUE do not
        // keep their value.
        progress = (int) length;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.getLayout("ch_mw_dialog_download");
    }

    @Override
    protected void initViews() {
        buttonLayout = findViewById(ResUtil.getId("ch_dialog_btn_layout"));
        messageText = findViewById(ResUtil.getId("ch_dialog_download_msg"));

        closeButton = findViewById(ResUtil.getId("ch_dialog_download_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelConfirm();
            }
        });

        progressText = findViewById(ResUtil.getId("ch_dialog_download_tv_process"));
        progressBar = findViewById(ResUtil.getId("ch_dialog_download_sb_process"));
        retryButton = findViewById(ResUtil.getId("ch_dialog_download_try"));
        backgroundButton = findViewById(ResUtil.getId("ch_dialog_download_bg"));
        retryButton.setOnClickListener(new  ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The network is checked before anything changes, so a retry without network
                // leaves the failure layout in place.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity, "下载错误,请检查当前网络");
                    return;
                }
                retryButton.setVisibility(View.GONE);
                backgroundButton.setVisibility(View.VISIBLE);
                // A forced update hides the button row again, as initViews does, so the dialog
                // can't be dismissed through its buttons while downloading.
                if (updateInfo.isForceUpdate()) {
                    buttonLayout.setVisibility(View.GONE);

                }
                messageText.setText("正在更新下载游戏包");
                startDownload();
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses the dialog; the canceled flag is set solely by the confirmation's
                // cancel button.
                dismiss();
            }
        });

        backgroundButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        if (updateInfo.isForceUpdate()) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        startDownload();
    }

    final void showCancelConfirm() {
        // The null check keeps repeated close taps from stacking confirmations; both non-exit
        // paths reset the field to null, so the next tap builds a fresh one.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(activity);
            confirmDialog.show();
            confirmDialog.setMessage("确认要取消下载吗?");
            confirmDialog.setConfirmButton("继续下载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
            });
            confirmDialog.setCancelButton("取消下载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A forced update exits the game without dismissing either dialog; otherwise
                    // the canceled flag is set before both dialogs close.
                    if (updateInfo.isForceUpdate()) {
                        DownloadManager.getInstance().exitGame();
                    } else {
                        DownloadManager.getInstance().setCanceled(true);
                        confirmDialog.dismiss();
                        confirmDialog = null;
                        dismiss();
                    }

                }
            });
        }
    }

    public void startDownload() {
        // A value from setTotalSize is shown once and then cleared, so a later retry starts
        // without it.
        if (progress > 0) {
            updateProgress(progress);
            progress = 0;
        }
        // The flag is cleared first, because a cancel from the confirmation leaves it set to true.
        DownloadManager.getInstance().setCanceled(false);
        DownloadManager.getInstance().start(this);
    }

    public void updateProgress(int percentage) {
        progressBar.setProgress(percentage);
        progressText.setText(percentage + "%");
    }

    @Override
    public void onDownloadStart(long totalSize) {

    }

    @Override
    public void onDownloadProgress(long percent) {
        updateProgress((int) percent);
    }

    @Override
    public void onDownloadComplete(String filePath) {
        dismiss();
        // Any open confirmation is closed as well, so it does not outlive the finished download.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        DownloadManager.getInstance().install(activity);
    }

    @Override
    public void onDownloadFail(String error) {
        // The button row is shown even under a forced update, which otherwise keeps it hidden.
        buttonLayout.setVisibility(View.VISIBLE);
        messageText.setText("更新游戏包下载失败");
        retryButton.setVisibility(View.VISIBLE);
        backgroundButton.setVisibility(View.GONE);
        ToastUtil.show(activity, error);
    }

    @Override
    protected void onCancel() {
        showCancelConfirm();
    }

}
