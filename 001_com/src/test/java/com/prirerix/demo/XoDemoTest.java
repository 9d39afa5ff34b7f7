/*
 * Drives two demo activities through their buttons under Robolectric and checks what reaches the
 * StandInServer and what is logged under the "XoSdk" tag. Each test gets a fresh server from
 * setUp, which tearDown stops. Because the demo's work completes asynchronously, waitFor pumps the
 * main looper until a condition holds before anything is asserted.
 */
package com.prirerix.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two XO demos of 001 driven through their buttons against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XoDemoTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 400 times with 25 ms sleeps, about 10 seconds, idling the main looper each
	 * round; the final assert fails the test on timeout.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * True when any XoSdk-tagged message contains the text as a substring.
	 */
	static boolean logged(String text) {
		return ShadowLog.getLogsForTag("XoSdk").stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void demoInitsWithXoConfigReportsRoleAndEventAndBuyIsUnpaid() throws Exception {
		Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> server.requests("/sdk/init").size() == 1);
		// Starting MainActivity alone sends the init request; this checks its appid is "1001".
		assertEquals("1001", server.requests("/sdk/init").get(0).get("appid"));

		a.findViewById(R.id.pay).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PayDialog);
		assertEquals("1钻石", ((EditText) d.findViewById(R.id.text_pname)).getText().toString());
		d.findViewById(R.id.btn_buy).performClick();
		// Waits for a result log starting 支付结果==1-222-- followed by JSON whose first field is a
		// non-empty orderId.
		waitFor(() -> ShadowLog.getLogsForTag("XoSdk").stream().anyMatch(l -> l.msg.matches("支付结果==1-222--\\{\"orderId\":\"[^\"]+\".*")));
		// Exactly one pay request must have been sent for the single buy click.
		assertEquals(1, server.requests("/sdk/pay").size());

		a.findViewById(R.id.createRole).performClick();
		waitFor(() -> logged("setAccount=240"));
		assertTrue(server.requests("/sdk/role").get(0).body.contains("565656_"));

		a.findViewById(R.id.loginEvent).performClick();
		waitFor(() -> logged("onLogin=250"));
		assertTrue(server.requests("/sdk/event").get(0).body.contains("565656_"));
	}

	@Test
	public void statisticsDemoReportsRechargeEvents() throws Exception {
		// This demo does not init on start, so the init button is clicked first.
		Activity a = Robolectric.buildActivity(com.calsario.xogame.event.MainActivity.class).setup().get();
		a.findViewById(R.id.init).performClick();
		waitFor(() -> server.requests("/sdk/init").size() == 1);

		a.findViewById(R.id.rechargeEvent).performClick();
		// Checked right after the click with no waiting, so the toast must be shown during the
		// click itself.
		assertEquals("支付前", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rechargeSuccess).performClick();
		assertEquals("支付后", ShadowToast.getTextOfLatestToast());
		// Both recharge clicks must each produce one event request, in click order.
		waitFor(() -> server.requests("/sdk/event").size() == 2);
		assertTrue(server.requests("/sdk/event").get(0).body.contains("recharge"));
		assertTrue(server.requests("/sdk/event").get(1).body.contains("recharge_success"));
		assertTrue(server.requests("/sdk/event").get(1).body.contains("shop1"));
	}
}
