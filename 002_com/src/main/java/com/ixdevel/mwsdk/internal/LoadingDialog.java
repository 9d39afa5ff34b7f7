/*
 * Shows and hides one app-wide, non-cancelable progress dialog. Both start and stop post their
 * work to the main looper, so the dialog is only touched on the main thread and calls run in the
 * order they were made.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * One shared, non-cancelable progress dialog. Calls may come from any thread.
 */
public class LoadingDialog {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;

    public static void start(final Activity activity) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // A second start while a dialog exists is ignored, and a null or finishing
                // activity gets no dialog.
                if (dialog != null || activity == null || activity.isFinishing()) {
                    return;
                }
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setMessage("Loading...");
                dialog.show();
            }
        });
    }

    public static void stop() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
            }
        });
    }
}
