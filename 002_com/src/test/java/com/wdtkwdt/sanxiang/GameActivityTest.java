/*
 * Drives GameActivity through the channel SDK against a StandInServer and reads results from the
 * activity's status text and the CHSdk log. start() must run before the other helpers, because it
 * sets game and status. waitStatus polls, because results arrive from network threads. login()
 * opens the dialog and fills it without submitting, so each test chooses submit or cancel. The
 * tests cover the full game flow, login failures, init failure with the server down, and the
 * channel config.
 */
package com.wdtkwdt.sanxiang;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;
import java.util.Properties;

import static com.prirerix.demo.XoDemoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The channel plug-in driven by the example game, its result codes and ChannelInfo. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private StandInServer server;
	/**
	 * The activity under test. start() sets it, and it stays null until then.
	 */
	private GameActivity game;
	/**
	 * The status TextView, set by start(); every outcome is read from its text.
	 */
	private TextView status;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void start() {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		status = game.findViewById(R.id.ch_game_status);
	}

	/**
	 * Matches on a prefix because some statuses carry a suffix, such as the user id after "user ".
	 */
	private void waitStatus(String text) throws Exception {
		waitFor(() -> status.getText().toString().startsWith(text));
	}

	/**
	 * Searches every CHSdk message logged so far in this test, by substring.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("CHSdk").stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * The dialog's field ids are looked up by name through UtilResources, not through R.
	 */
	private Dialog login() {
		game.findViewById(R.id.ch_game_login).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(UtilResources.getId("br_loginAccount"))).setText("sxuser");
		((EditText) d.findViewById(UtilResources.getId("br_loginPassword"))).setText("pw");
		return d;
	}

	@Test
	public void gameRunsInitLoginRolePayLogoutExit() throws Exception {
		start();
		waitStatus("init ok");
		assertEquals("1002", server.requests("/sdk/init").get(0).get("appid"));
		// getAccount must carry the OAID as dn, so the id request has to finish before login.
		waitFor(() -> !Utils.isEmpty(IDHelper.getIdInfo().getOAID()));
		login().findViewById(UtilResources.getId("br_loginSubmit")).performClick();
		waitStatus("user ");
		StandInServer.Req account = server.requests("/sanxiang/getAccount").get(0);
		assertEquals("1002", account.get("g"));
		assertEquals("10002", account.get("pfid"));
		assertEquals(IDHelper.getIdInfo().getOAID(), account.get("dn"));
		// The status reads "user " plus an id, so substring(5) keeps the id: "user 100001" gives
		// "100001".
		assertEquals(InternalConfig.getInstance().getChUserID(), status.getText().toString().substring(5));

		game.findViewById(R.id.ch_game_role).performClick();
		// One click on the role button leads to two role requests; the first carries roleId r1001.
		waitFor(() -> server.requests("/sdk/role").size() == 2);
		assertEquals("r1001", server.requests("/sdk/role").get(0).get("roleId"));
		game.findViewById(R.id.ch_game_pay).performClick();
		// The server's pay reply is unpaid, so the game ends on a failed-pay status, and the log
		// shows code=10.
		waitStatus("pay failed: Error");
		assertTrue(server.requests("/sdk/pay").get(0).get("extInfo").startsWith("cp"));
		assertTrue(logged("code=10"));
		game.findViewById(R.id.ch_game_logout).performClick();
		waitStatus("logged out");
		assertEquals(1, server.requests("/sdk/logout").size());

		// This manager allows every permission but turns System.exit into a SecurityException that
		// carries the exit code, so the exit button cannot end the test JVM. fail() catches a
		// click that returns normally, and finally removes the manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				throw new SecurityException("exit " + code);
			}
		});
		try {
			game.findViewById(R.id.ch_game_exit).performClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void loginFailuresReachGame() throws Exception {
		start();
		waitStatus("init ok");
		// Cancelling the dialog must reach the game as a login failure with code=4 in the log.
		login().cancel();
		waitStatus("login failed: 取消登录");
		assertTrue(logged("code=4"));

		// The server's issued tokens live in the private static TOKENS map of
		// com.standin.SdkRoutes, reached here by reflection.
		Field f = Class.forName("com.standin.SdkRoutes").getDeclaredField("TOKENS");
		f.setAccessible(true);
		Map<?, ?> tokens = (Map<?, ?>) f.get(null);
		tokens.clear();
		login().findViewById(UtilResources.getId("br_loginSubmit")).performClick();
		// Waits up to 400 × 10 ms = 4 s for the login to add its token. Clearing the map then
		// makes getAccount find no uid for that token, so login fails.
		for (int i = 0; i < 400 && tokens.isEmpty(); i++) {
			Thread.sleep(10);
		}
		tokens.clear();
		waitStatus("login failed: 失败");
		// Only this test's single getAccount request was made.
		assertEquals(1, server.requests("/sanxiang/getAccount").size());
	}

	@Test
	public void initFailureAndLogoutWithoutListener() throws Exception {
		// With the server stopped before start, init fails with a network error.
		server.stop();
		start();
		waitStatus("init failed: network error");
		SdkManager.defaultSDK().setOnLogoutListener(null);
		game.findViewById(R.id.ch_game_logout).performClick();
		// Runs the posted logout handling, which must log SDKCallbackListenerNullException rather
		// than crash, and the status stays at init failed.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("CHSdk").stream()
				.anyMatch(l -> l.throwable instanceof SDKCallbackListenerNullException));
		assertTrue(status.getText().toString().startsWith("init failed"));
	}

	@Test
	public void channelInfoFromConfigAndVersionCheck() throws Exception {
		start();
		ChannelInfo info = InternalConfig.getInstance().getChannelInfo();
		assertEquals(1002, info.getAppId());
		assertEquals("sanxiang", info.getChannelName());
		assertEquals("1", info.getChannelApplyId());
		assertFalse(info.isAutch());
		Properties p = new Properties();
		p.setProperty("CH_VERSION", "1006001");
		try {
			// A CH_VERSION of 1006001 must make create throw, with a message naming 1006002.
			ChannelInfo.create(new SDKParams(p));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("1006002"));
		}
	}
}
