/*
 * Drives the in-game update. checkUpdate asks the server on a worker thread for a higher version
 * code; if one exists, it stores the UpdateInfo and shows UpdateDialog. start runs
 * ApkDownLoadManager, whose messages reach the main-thread handler and become DownloadListener
 * calls. A stall timer, re-armed on each message, reports failure when messages stop. checkUpdate
 * must run first, because it sets the activity, the context RetryCounter reads, and the update
 * info the APK path is built from.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daldara.game.common.download.ApkDownLoadManager;
import com.daldara.game.common.util.CommonUtils;
import com.ixdevel.mwsdk.internal.biz.listener.DownloadListener;
import com.ixdevel.mwsdk.utils.NetworkUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新并通过ApkDownLoadManager下载游戏包
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String CHECK_URL = "https://data.gamesdk.example/sanxiang/checkVersion";
    /** ApkDownLoadManager的消息：1 下载完成，PROGRESS 下载进度 */
    private static final int COMPLETE = 1;
    private static final int PROGRESS = 2;
    /** 超过这段时间没有进度消息视为下载失败（ApkDownLoadManager出错时停止发送） */
    private static final long STALL_MS = 12000;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private Context context;
    private Activity activity;
    private UpdateInfo updateInfo;
    private ApkDownLoadManager apkManager;
    private DownloadListener listener;
    private volatile boolean canceled;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped after a cancel, or while no listener has been given.
            if (canceled || listener == null) {
                return;
            }
            // Any message shows the download is alive, so the pending stall check is removed
            // first.
            removeCallbacks(stallCheck);
            if (msg.what == COMPLETE) {
                apkManager = null;
                listener.onDownloadComplete(getApkPath());
                return;
            }
            // Only the first progress message after start reports the size, read as an Integer at
            // index 2 of the Object[] in msg.obj.
            if (!started) {
                started = true;
                listener.onDownloadStart((Integer) ((Object[]) msg.obj)[2]);
            }
            // Progress is the message's arg2. The stall check is then re-armed, so 12 s without
            // another message fails the download.
            listener.onDownloadProgress(msg.arg2);
            postDelayed(stallCheck, STALL_MS);
        }
    };
    private final Runnable stallCheck = new Runnable() {
        @Override
        public void run() {
            if (!canceled && listener != null) {
                apkManager = null;
                listener.onDownloadFail("下载错误,请检查当前网络");
            }
        }
    };

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    Context getContext() {
        return context;
    }

    /**
     * 询问服务器是否有新版本，有则按强更或跳过次数决定是否弹出更新框
     */
    public void checkUpdate(final Activity act) {
        activity = act;
        context = act.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The body carries this app's version code and package name. The reply must
                    // have code 0 and a data object, or nothing happens.
                    String body = "versionCode=" + AppUtil.getVersionCode(context)
                            + "&packageName=" + context.getPackageName();
                    JSONObject reply = new JSONObject(post(CommonUtils.resolveUrl(CHECK_URL), body));
                    JSONObject data = reply.optJSONObject("data");
                    if (reply.optInt("code", -1) != 0 || data == null) {
                        return;
                    }
                    final UpdateInfo info = UpdateInfo.fromJson(data);
                    // Example: installed code 12 with server code 12 shows no dialog; server code
                    // 13 continues.
                    if (info.versionCode <= AppUtil.getVersionCode(context)) {
                        return;
                    }
                    // A non-forced update is offered only while its skip count is below maxSkip.
                    // With maxSkip 2 and two skips, it is not shown again.
                    if (!info.isForceUpdate() && RetryCounter.getSkipCount(info.version) >= info.maxSkip) {
                        return;
                    }
                    updateInfo = info;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check can finish after the activity has closed, so a finishing
                            // activity gets no dialog.
                            if (!act.isFinishing()) {
                                new UpdateDialog(act, info).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "checkUpdate failed", e);
                }
            }
        }.start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = conn.getOutputStream();
        os.write(body.getBytes("UTF-8"));
        os.close();
        // For an error status getInputStream throws, and checkUpdate's catch logs it.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return out.toString("UTF-8");
    }

    private String getApkName() {
        return "game_" + updateInfo.version;
    }

    private String getApkPath() {
        // Example: version "1.2.0" gives <SD path>/apk/game_1.2.0.apk. updateInfo must already be
        // set.
        return CommonUtils.getInstance().getSDPath() + "/apk/" + getApkName() + ".apk";
    }

    /**
     * 游戏包还没有下载完成时需要下载
     */
    public boolean needDownload() {
        return !new File(getApkPath()).exists();
    }

    /**
     * 开始或继续下载（从数据库记录的位置续传）
     */
    public void start(DownloadListener l) {
        listener = l;
        started = false;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            l.onDownloadFail("下载错误,请检查当前网络");
            return;
        }
        // A running download is left alone. Only the listener and the started flag change, so
        // progress goes to the new listener.
        if (apkManager != null && apkManager.isDownloading()) {
            return;
        }
        apkManager = new ApkDownLoadManager(activity, null, CommonUtils.resolveUrl(updateInfo.url),
                getApkName(), PROGRESS, handler);
        apkManager.start();
        handler.removeCallbacks(stallCheck);
        // The stall timer also starts here, so a download that never sends a message fails after
        // 12 s.
        handler.postDelayed(stallCheck, STALL_MS);
    }

    /**
     * 取消时暂停下载，已下载部分留给下次续传
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
        if (cancel) {
            handler.removeCallbacks(stallCheck);
            if (apkManager != null && apkManager.isDownloading()) {
                apkManager.pause();
            }
            apkManager = null;
        }
    }

    public void install(Activity act) {
        new ApkDownLoadManager(act, null, null, getApkName(), PROGRESS, null).notifyInstalled();
    }

    /**
     * 强制更新时不更新就退出游戏
     */
    public void exitGame() {
        if (activity != null) {
            activity.finishAffinity();
        }
        // finishAffinity closes this task's activities before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
