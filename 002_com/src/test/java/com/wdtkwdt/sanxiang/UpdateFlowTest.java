/*
 * Checks the update flow run at GameActivity start. ApkRoutes' static fields set the offered
 * version (1.0.2), whether the update is forced, how many skips are allowed and where a download
 * is cut. setUp resets them before each test, and tearDown resets cutAfter. External storage is
 * mounted, given free space and write permission, so the APK can be saved. The tests follow the
 * update dialog to the download dialog and the install intent. They also cover the skip count and
 * force, a retry after the server was down, and resuming a cut download.
 */
package com.wdtkwdt.sanxiang;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldara.game.common.download.DownLoadDAOImpl;
import com.ixdevel.mwsdk.internal.biz.update.DownloadDialog;
import com.ixdevel.mwsdk.internal.biz.update.UpdateDialog;
import com.standin.ApkRoutes;
import com.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

import static com.prirerix.demo.XoDemoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the host's start, a newer version offered by the server leads to download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		// ApkRoutes' fields are static and outlive a test, so each test starts from the same
		// values.
		ApkRoutes.version = "1.0.2";
		ApkRoutes.force = false;
		ApkRoutes.maxSkip = 3;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers free space for the external directory so a space check before download finds
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		// Only one test sets cutAfter, and being static it would cut downloads in later tests too.
		ApkRoutes.cutAfter = -1;
		server.stop();
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Counts every UpdateDialog shown in this test, so a count that stays the same means no new
	 * dialog was offered.
	 */
	private static long updateDialogs() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count();
	}

	/**
	 * Notes how many version checks the server has already seen, then waits for one more, e.g. 1
	 * before means waiting for 2. It sleeps 300 ms so the reply can arrive, then idles the main
	 * looper so that a dialog posted from the reply is shown.
	 */
	private Activity startGame() throws InterruptedException {
		int checks = server.requests("/sanxiang/checkVersion").size();
		Activity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		waitFor(() -> server.requests("/sanxiang/checkVersion").size() > checks);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void waitForInstall() throws InterruptedException {
		// The install intent is started off the main thread, so the test polls before taking it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		File apk = new File(next.getData().getPath());
		assertTrue(apk.getPath().endsWith("/apk/game_1.0.2.apk"));
		// The saved file must be the whole APK, not a partial one.
		assertEquals(ApkRoutes.APK_SIZE, apk.length());
	}

	@Test
	public void newerVersionShowsUpdateThenConfirmDownloadsAndInstalls() throws Exception {
		startGame();
		assertTrue(latest() instanceof UpdateDialog && latest().isShowing());
		assertTrue(((TextView) latest().findViewById(R.id.ch_dialog_update_content)).getText().toString().contains("1.0.2"));
		latest().findViewById(R.id.ch_dialog_update_btn).performClick();
		assertTrue(latest() instanceof DownloadDialog);
		waitForInstall();
		waitFor(() -> !latest().isShowing());
		waitFor(() -> server.requests("/sanxiang/stats").size() == 1);
		// The single stats request reports type "2" for the installed version.
		assertEquals("2", server.requests("/sanxiang/stats").get(0).get("type"));
		assertEquals("1.0.2", server.requests("/sanxiang/stats").get(0).get("version"));
	}

	@Test
	public void skipsCountPerVersionUpToMaxAndForceHasNoSkip() throws Exception {
		// Allows one skip, so the first skip uses it up.
		ApkRoutes.maxSkip = 1;
		startGame();
		Dialog first = latest();
		Button skip = first.findViewById(R.id.ch_dialog_update_cancel);
		assertEquals("跳过更新", skip.getText().toString());
		skip.performClick();
		assertFalse(first.isShowing());

		startGame();
		// The count stays 1: the skipped version is not offered again.
		assertEquals(1, updateDialogs());

		ApkRoutes.force = true;
		startGame();
		// Forcing overrides the used-up skip, and the cancel button becomes "exit game", with no
		// skip.
		assertEquals(2, updateDialogs());
		assertEquals("退出游戏", ((Button) latest().findViewById(R.id.ch_dialog_update_cancel)).getText().toString());
		latest().onBackPressed();
		// Pressing back does not dismiss a forced update dialog.
		assertTrue(latest().isShowing());
	}

	@Test
	public void downloadWhileServerDownThenRetryInstallsWholeFile() throws Exception {
		startGame();
		// Keeps the port so the server can be restarted where the download URL still points.
		int port = new java.net.URL(server.baseUrl()).getPort();
		server.stop();
		latest().findViewById(R.id.ch_dialog_update_btn).performClick();
		Dialog download = latest();
		// The failed connection happens on a real thread, so the test sleeps first. Then 13 s of
		// looper time runs the delayed UI that shows the retry button.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertEquals(View.VISIBLE, download.findViewById(R.id.ch_dialog_download_try).getVisibility());

		server = StandInServer.start(port);
		download.findViewById(R.id.ch_dialog_download_try).performClick();
		waitForInstall();
	}

	@Test
	public void brokenDownloadFailsThenRetryResumes() throws Exception {
		// The server cuts the APK after 70000 bytes.
		ApkRoutes.cutAfter = 70000;
		Activity a = startGame();
		latest().findViewById(R.id.ch_dialog_update_btn).performClick();
		Dialog download = latest();
		String url = server.baseUrl() + "/apk/game.apk";
		DownLoadDAOImpl dao = new DownLoadDAOImpl(a);
		// Polls the saved download record until it holds the 70000 bytes received before the cut.
		waitFor(() -> dao.getThreadInfos(url) != null && dao.getThreadInfos(url).getBeforedownload_size() == 70000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		View retry = download.findViewById(R.id.ch_dialog_download_try);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals("更新游戏包下载失败",
				((TextView) download.findViewById(R.id.ch_dialog_download_msg)).getText().toString());

		retry.performClick();
		waitForInstall();
		// The second APK request must ask for a range starting at 70000, so the retry resumes
		// rather than starting over.
		assertEquals("bytes=70000-" + ApkRoutes.APK_SIZE,
				server.requests("/apk/game.apk").get(1).exchange.getRequestHeaders().getFirst("Range"));
	}
}
