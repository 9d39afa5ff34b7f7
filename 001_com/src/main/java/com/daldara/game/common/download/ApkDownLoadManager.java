/*
 * Downloads an APK over HTTP into a temporary file in the SD path's apk folder, resumes from a
 * byte offset kept in a DAO record, then renames the file and opens the package installer. start()
 * runs a new thread that calls init() to open the connection, then startTask() to begin the
 * progress timer, then down() to stream bytes into the file. init() either saves a fresh record
 * with the total size, or loads the saved offset and sends a Range header. The state field is
 * shared by the download thread, the timer's DownTask and callers of pause() and reset(), and
 * downloadSize is guarded by the instance lock. Progress and completion go to the supplied Handler
 * as messages whose obj is {url, bytes written, total, name}.
 */
package com.daldara.game.common.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.Toast;

import com.daldara.game.common.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownLoadManager {

    // 下载状态
    private static final int INIT = 1;
    /**
     * State moves to DOWNLOADING when down() starts, to PAUSE on pause() or an I/O error, to
     * FINISH in downFinished(), and back to INIT on reset().
     */
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    private static final int FINISH = 4;
    // 临时文件后缀名
    private static String TMP = ".tmp";
    /**
     * The partial file is name+TMP and is renamed to name+APK only after every byte has been
     * written.
     */
    private static String APK = ".apk";
    private String urlString;// 下载的地址
    private String saveFilePath;// 文件保存路径
    private int state = INIT;// 下载状态
    /**
     * Bytes read since the last timer tick: DownTask reads it and sets it back to 0 each tick, so
     * it measures one interval, not the running total.
     */
    private int downloadSize;// 已经下载的大小
    private int apkSize;// 总大小
    /**
     * Absolute write offset in the temp file: loaded from the saved record on resume and used as
     * the seek position, the Range start and the value saved on pause or error.
     */
    private int beforedownload_all_size;// 总已经下载的大小
    private String apkName;// 文件名称
    private Timer timer;// 定时器，定时通知下载进度
    private int downloadSpeed = 0;
    private int downloadPercent = 0;
    private InputStream is;// 输入流
    private HttpURLConnection connection;// 下载链接
    private DownLoadDAO downLoadApkDAO;// 数据库操作接口
    private ThreadInfo threadinfo;// 下载记录
    private Context context;// 上下文
    private String iconUrl;// 图标地址
    /**
     * Used as the what of periodic progress messages; the completion message uses what 1 instead.
     */
    public int downType;// 下载类型
    private Handler downloadHandler;// 通信类

    public ApkDownLoadManager() {
    }

    /**
     * Builds the DAO and makes sure the apk folder exists; no network access happens until
     * start().
     */
    public ApkDownLoadManager(Context context, String iconUrl,
                              String urlString, String apkName, int type, Handler downloadHandler) {
        this.urlString = urlString;
        this.iconUrl = iconUrl;
        this.apkName = apkName;
        this.downLoadApkDAO = new DownLoadDAOImpl(context);
        this.saveFilePath = CommonUtils.getInstance().getSDPath()
                + "/apk/";
        File file = new File(saveFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.context = context;
        this.downType = type;
        this.downloadHandler = downloadHandler;
    }

    /**
     * 开始下载任务
     */
    public void start() {
        // Network and file work run off the caller's thread; each call to start() spawns another
        // thread.
        new Thread() {
            public void run() {
                // A failed init returns before startTask(), so no timer runs and no progress
                // messages are sent.
                if (!init()) {// 连接失败时不下载
                    return;
                }
                startTask();
                down(urlString);
            }
        }.start();
    }

    /**
     * 对基本数据的初始化
     */
    private synchronized boolean init() {
        try {
            // Both values are cleared on every call so a recursive retry starts from a fresh
            // connection and offset.
            connection = null;
            beforedownload_all_size = 0;
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // When the DAO's getApkInfo reports true, a new record is created; otherwise the saved
            // one supplies the size and offset.
            if (isFirstDownload()) {
                apkSize = connection.getContentLength();// 第一次下载时获取文件总大小
                // getContentLength() returns -1 when the server sends no length; throwing here
                // skips saving a record for an unknown size.
                if (apkSize < 0) throw new IOException("no file size from " + urlString);// 连接失败时不保存记录
                threadinfo = new ThreadInfoImpl(iconUrl, urlString, 0, 0, apkSize, 0,
                        0, apkName, apkSize);
                threadinfo.setDownLoadManager(this);
                downLoadApkDAO.saveApkInfo(threadinfo);// 保存第一次下载的信息
                toastHandler.sendEmptyMessage(0);
            } else {
                threadinfo = downLoadApkDAO.getThreadInfos(urlString);
                apkSize = threadinfo.getSize();
                beforedownload_all_size = threadinfo.getBeforedownload_size();
                // Asks the server to resume from the saved offset; with offset 300000 and size
                // 1000000 the header is "bytes=300000-1000000". It must be set before
                // getInputStream() sends the request.
                connection.setRequestProperty("Range", "bytes="
                        + String.valueOf(beforedownload_all_size) + "-"
                        + String.valueOf(apkSize));
            }

            // 创建临时文件
            File file = new File(saveFilePath + apkName + TMP);
            // An empty temp file is made only when none exists, so a partial file from an earlier
            // run is kept and written into.
            if (!file.exists()) {
                file.createNewFile();
                BufferedRandomAccessFile accessFile = new BufferedRandomAccessFile(
                        file, "rwd");
                accessFile.close();
            }
            return true;
        } catch (IOException e) {
            // On the call from start() the timer has not been created yet, hence the null check.
            if (timer != null) {
                timer.cancel();
            }
            // A connect timeout, detected by its exception text, retries init() with a new
            // connection; any other IOException ends with false.
            if(e.toString().contains("org.apache.http.conn.ConnectTimeoutException")){
                 connection.disconnect();
                 return init();
            }

            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开始下载
     */
    public void down(String urlstr) {
        // Free space is compared with the full APK size, not the bytes still missing; if short,
        // the timer stops and nothing is downloaded.
        if (!freeSdCardSize(apkSize)) {
            timer.cancel();
            return;
        }
        File apkfile = new File(saveFilePath + apkName + APK);
        // When the finished APK is already present, the record and temp file are removed and the
        // installer opens without downloading.
        if (apkfile.exists()) {
            if (timer != null) {
                timer.cancel();
            }
            delete(context, urlString, apkName);
            notifyInstalled();
            return;
        }
        if (threadinfo != null) {
            // Stops a second down() on the same instance from writing the same file concurrently.
            if (state == DOWNLOADING)// 已在下载中则直接退出
                return;

            state = DOWNLOADING;// 设置为下载中
        }
        RandomAccessFile randomAccessFile = null;
        is = null;
        try {
            is = connection.getInputStream();
            // 建立一个随机文件访问类的对象，以读写方式访问文件
            randomAccessFile = new RandomAccessFile(saveFilePath+apkName+TMP,"rwd");
            // Resumed bytes land right after those already written; without the seek they would
            // overwrite the start of the file.
            randomAccessFile.seek(beforedownload_all_size);// 移动指针到指定位置
            byte[] buffer = new byte[1024 * 50];
            int length;
            // The loop ends at end of stream or once the offset reaches apkSize.
            while ((length = is.read(buffer)) != -1 && beforedownload_all_size<apkSize) {// 未读到末尾且未下载完成时继续写入文件
                randomAccessFile.write(buffer, 0, length);
                // Locks against DownTask, which reads and clears this counter on the timer thread.
                synchronized (this) {
                    downloadSize = downloadSize + length;// 统计下载速度
                }
                System.out.println("==downloadSize======" + downloadSize);
                beforedownload_all_size = beforedownload_all_size + length;
                // State is checked after each chunk, so pause() or reset() stop the transfer
                // within one buffer (up to 50 KB) and the reached offset is saved for resuming.
                if(state==PAUSE || state==INIT){// 如果在暂停或者重置时停止下载，则更新数据库已下载的数据量
                    downLoadApkDAO.updateInfo(0,beforedownload_all_size,0,urlString);
                    return;
                }
            }
            // A stream that ends early counts as an error, so the catch block saves the offset and
            // marks the task resumable.
            if (beforedownload_all_size < apkSize) throw new IOException("unexpected end of stream");
            downFinished();// 下载结束
        } catch (IOException e) {
            // Saving the offset lets the next start() resume from here through the Range header.
            downLoadApkDAO.updateInfo(0,beforedownload_all_size,0,urlString);
            state = PAUSE;// 出错后可重新开始续传
            timer.cancel();
            e.printStackTrace();
        } finally {
            try {
                if (randomAccessFile != null) randomAccessFile.close();
                connection.disconnect();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载结束后的后续操作
     */
    private void downFinished(){
        // The timer is cancelled first so no progress tick races with the final 100% message.
        timer.cancel();
        state = FINISH;
        File file = new File(saveFilePath + apkName+TMP);
        file.renameTo(new File(saveFilePath + apkName+ APK));// 将文件重命名

        // The final 100% message is sent here because DownTask never sends one at 100%.
        Message mes = downloadHandler.obtainMessage();// 通知下载进度
        mes.arg1 = 0;
        mes.arg2 = 100;
        mes.what = 1;
        mes.obj = new Object[]{urlString,apkSize,apkSize,apkName};
        downloadHandler.sendMessage(mes);

        // The record is marked with the final offset, then deleted, so a new download of the same
        // URL starts fresh.
        downLoadApkDAO.updateInfo(0,beforedownload_all_size,1,urlString);
        downLoadApkDAO.delete(urlString);
        notifyInstalled();
    }

    /**
     * 预生成文件
     */
    public void createFile(int apkSize) {
        // Uses the bare name with no suffix and pre-sizes the file to apkSize with setLength; an
        // existing file is left untouched.
        File file = new File(saveFilePath + apkName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                accessFile.setLength(apkSize);
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // A cancelled Timer cannot be reused; startTask() makes a new one when the task is started
        // again.
        timer.cancel();
        state = PAUSE;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // INIT also ends a running down() loop at its next chunk and saves the offset there.
        state = INIT;
    }

    /**
     * 删除下载记录和临时文件
     */
    public static void delete(Context context, String url,
                              String name) {
        // Static, with its own DAO, so it can run without an instance; it removes the record and
        // the .tmp file but not a finished .apk.
        DownLoadDAOImpl downLoadApkDAO = new DownLoadDAOImpl(context);
        downLoadApkDAO.delete(url);
        try {
            String filepath = CommonUtils.getInstance().getSDPath()
                    + "/apk/"
                    + name
                    + TMP;
            File myDelFile = new File(filepath);
            if (myDelFile.exists()) {
                myDelFile.delete();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断SD卡剩余空间是否足够
     */
    private boolean freeSdCardSize(int size) {
        // Returns false without a toast when external storage is not mounted.
        boolean flag = false;
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) { // 判断是否存在SD卡
            // 使用StatFs对象，一些数值设置
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());// 取得sdcard文件路径
            // Computed in double so large cards don't overflow int: 1000000 blocks of 4096 bytes
            // is 4096000000, above Integer.MAX_VALUE.
            double freeBytes = ((double) sf.getAvailableBlocks() * sf
                    .getBlockSize());

            if (freeBytes >= size) {
                flag = true;
            } else {
                toastHandler.sendEmptyMessage(1);
            }
        }
        return flag;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread running the field initializer, so
     * the manager must be built on a thread with a Looper, such as the main thread.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                Toast.makeText(context, "SD存储卡空间不足",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 打开安装界面
     */
    public void notifyInstalled() {
        String absPath = saveFilePath + apkName + APK;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + absPath),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 开始任务
     */
    public void startTask() {
        // First tick after 1000 ms, then every 1100 ms.
        this.timer = new Timer();
        timer.schedule(new DownTask(), 1000, 1100);
    }

    /**
     * 判断是否第一次下载
     */
    private boolean isFirstDownload() {
        return downLoadApkDAO.getApkInfo(urlString);
    }

    private class DownTask extends TimerTask {
        /**
         * 通过handler传值
         */
        @Override
        public void run() {
            // No progress messages while paused or finished.
            if (state == PAUSE || state == FINISH)
                return;
            synchronized (ApkDownLoadManager.this) {
                // Bytes in the last interval divided by 1024: 112640 bytes gives 110, sent as
                // arg1.
                downloadSpeed = downloadSize / 1024;
                downloadSize = 0;
            }
            // Multiplied as long to avoid int overflow on large files: 524288 of 1048576 bytes
            // gives 52428800 / 1048576 = 50.
            downloadPercent = (int) (beforedownload_all_size * 100L
                    / apkSize);
            Message mes = downloadHandler.obtainMessage();
            mes.arg1 = downloadSpeed;
            mes.arg2 = downloadPercent;
            mes.what = downType;
            mes.obj = new Object[]{urlString,beforedownload_all_size,apkSize,apkName};
            // The 100% tick is suppressed; downFinished() sends the completion message.
            if(downloadPercent!=100){
                downloadHandler.sendMessage(mes);
            }
        }
    }

    /**
     * Holds the value from the most recent timer tick, 0 before the first one.
     */
    public int getDownSpeed() {
        return downloadSpeed;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    /**
     * 判断是否正在下载
     */
    public boolean isDownloading() {
        return state == DOWNLOADING;
    }

    /**
     * 判断是否暂停中
     */
    public boolean isPause() {
        return state == PAUSE;
    }
}
