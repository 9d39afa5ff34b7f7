/*
 * Robolectric tests of ApkDownLoadManager against a local HTTP server whose ApkRoutes give the
 * expected byte for each index and can cut the body after a set count. One test cuts the first
 * transfer and restarts the same manager; the other reports too little storage.
 */
package com.daldara.game.common.download;

import static com.prirerix.demo.XoDemoTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldara.game.common.util.CommonUtils;
import com.standin.ApkRoutes;
import com.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The APK download breaks, then resumes from its SQLite record. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownLoadManagerTest {
    private StandInServer server;
    private Activity activity;
    private String url;
    /**
     * done[0] holds the last arg2 of what-1 messages, which the test waits to see reach 100;
     * done[1] counts every other message.
     */
    private final int[] done = new int[2];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) done[0] = msg.arg2;
            else done[1]++;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        url = server.baseUrl() + "/apk/game.apk";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // cutAfter is static, so it is reset to -1 to keep one test's cut from reaching the next.
        ApkRoutes.cutAfter = -1;
        server.stop();
    }

    @Test
    public void brokenDownloadResumesFromItsRecord() throws Exception {
        // Only the counts differ between the tests: 1000 here lets the download proceed, while 10
        // in the other test brings the low-space toast.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ApkRoutes.cutAfter = 70000;
        ApkDownLoadManager manager = new ApkDownLoadManager(activity, null, url, "game", 2, handler);
        manager.start();
        DownLoadDAO dao = new DownLoadDAOImpl(activity);
        // Waits until the saved record shows 70000 bytes, the point where the server cut the body;
        // progress must still be 0 at that point.
        waitFor(() -> dao.getThreadInfos(url) != null && dao.getThreadInfos(url).getBeforedownload_size() == 70000);
        assertEquals(0, done[0]);

        // The same manager starts again after the failure.
        manager.start();
        waitFor(() -> done[0] == 100);
        // The second request must resume at byte 70000, with APK_SIZE as the end of the range.
        assertEquals("bytes=70000-" + ApkRoutes.APK_SIZE,
                server.requests("/apk/game.apk").get(1).exchange.getRequestHeaders().getFirst("Range"));
        byte[] apk = Files.readAllBytes(new File(CommonUtils.getInstance().getSDPath() + "/apk/game.apk").toPath());
        assertEquals(ApkRoutes.APK_SIZE, apk.length);
        // Every byte is compared, so a resume that skipped or repeated bytes at the 70000 join
        // fails here.
        for (int i = 0; i < apk.length; i++) {
            assertEquals(ApkRoutes.apkByte(i), apk[i]);
        }
        // The record is deleted and the installer started on the download thread, after the 100% message.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(dao.getThreadInfos(url));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void tooLittleSpaceStopsWithToastAndNoProgress() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
        new ApkDownLoadManager(activity, null, url, "game", 2, handler).start();
        waitFor(() -> "SD存储卡空间不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The sleep and the idled main looper give any late progress message time to arrive before
        // done[1] is checked.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, done[1]);
        assertFalse(new File(CommonUtils.getInstance().getSDPath() + "/apk/game.apk").exists());
    }
}
