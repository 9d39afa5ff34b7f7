/*
 * Runs 002's demo activities against a StandInServer started fresh for each test. The first test
 * waits for the device ids, then starts the demo. It checks that init sends app id 1002 and the
 * OAID, that paying from the dialog logs a result, and that the event demo posts a recharge event.
 * The second test checks the JSON that GetAndroidInfo builds when the app may not read phone
 * state.
 */
package com.prirerix.demo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.jallatro.GetAndroidInfo;
import com.standin.StandInServer;
import com.wdtkwdt.sanxiang.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static com.prirerix.demo.XoDemoTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 002's copies of the XO demos with their R references, and GetAndroidInfo. */
@RunWith(RobolectricTestRunner.class)
public class XoDemo002Test {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port.
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		// Stopping after each test keeps the recorded requests from one test out of the next.
		server.stop();
	}

	@Test
	public void demosRunOnTheirViews() throws Exception {
		// The id request begun at application start must finish first, so the deviceId compared
		// below is a filled-in OAID.
		waitFor(() -> !Utils.isEmpty(IDHelper.getIdInfo().getOAID()));
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Init goes out off the main thread, so the test polls until exactly one request has been
		// recorded.
		waitFor(() -> server.requests("/sdk/init").size() == 1);
		assertEquals("1002", server.requests("/sdk/init").get(0).get("appid"));
		// From the app's start: CHApplication asked IDHelper, whose OAID (no vendor service: the pseudo id) is sent.
		String oaid = IDHelper.getIdInfo().getOAID();
		assertEquals(oaid, server.requests("/sdk/init").get(0).get("deviceId"));
		a.findViewById(R.id.pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The pay dialog opens with "1" in its amount field.
		assertEquals("1", ((EditText) d.findViewById(R.id.text_rmb)).getText().toString());
		d.findViewById(R.id.btn_buy).performClick();
		// The result reaches the XoSdk log asynchronously, so the test polls all of its messages
		// for that prefix.
		waitFor(() -> ShadowLog.getLogsForTag("XoSdk").stream().anyMatch(l -> l.msg.startsWith("支付结果==1-222")));

		// A second demo activity with the same simple name lives in another package and uses the
		// same R ids.
		Activity stats = Robolectric.buildActivity(com.calsario.xogame.event.MainActivity.class).setup().get();
		stats.findViewById(R.id.rechargeEvent).performClick();
		waitFor(() -> server.requests("/sdk/event").size() == 1);
		// Only the raw body is checked for the event name, not a parsed field.
		assertTrue(server.requests("/sdk/event").get(0).body.contains("recharge"));
	}

	@Test
	public void androidInfoCarriesXoConfigIds() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// As on Android 10 and later, the app may not read the IMEI.
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// GetAndroidInfo returns a JSON string. gameId and channelId come from the app's config,
		// and Net is compared as the string "2".
		JSONObject info = new JSONObject(GetAndroidInfo.getAndroidInfo(a));
		assertEquals("1002", info.getString("gameId"));
		assertEquals("10002", info.getString("channelId"));
		assertEquals("2", info.getString("Net"));
	}
}
