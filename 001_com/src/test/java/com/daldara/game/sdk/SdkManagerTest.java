/*
 * Robolectric tests that drive SdkManager.defaultSDK() end to end against a local HTTP server:
 * init, dialog login, the floating button and its menu, logout, image loading, wrong password and
 * cancel. A single listener stores the last code and message in one-element arrays, which the
 * tests poll with waitFor. defaultSDK is shared, so setUp reinitialises it before each test.
 */
package com.daldara.game.sdk;

import static com.prirerix.demo.XoDemoTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.common.volley.custom.ImageHelper;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.widget.floating.FloatingView;
import com.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    private StandInServer server;
    private Activity activity;
    private final int[] code = new int[1];
    private final String[] msg = new String[1];
    /**
     * The lambda writes into arrays because captured locals must be effectively final.
     */
    private final SDKCallBackListener listener = (c, m) -> { code[0] = c; msg[0] = m; };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppid("1001");
        setting.setAppkey("5fd26058fe2541a1");
        // Cleared first so a listener set by an earlier test cannot leak into this one;
        // logoutWithoutListenerThrows depends on this.
        SdkManager.defaultSDK().setOnLogoutListener(null);
        SdkManager.defaultSDK().initSDK(activity, setting, listener);
        // Init must report 101 before any test body runs.
        waitFor(() -> code[0] != 0);
        assertEquals(101, code[0]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void loginWith(String account, String password) throws Exception {
        // Reset so that waitFor sees only this login's result, not the previous one.
        code[0] = 0;
        SdkManager.defaultSDK().login(activity, listener);
        // The login dialog is taken to be the most recent dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(UtilResources.getId("br_loginAccount"))).setText(account);
        ((EditText) dialog.findViewById(UtilResources.getId("br_loginPassword"))).setText(password);
        dialog.findViewById(UtilResources.getId("br_loginSubmit")).performClick();
        waitFor(() -> code[0] != 0);
    }

    @Test
    public void initLoginFloatingAndLogout() throws Exception {
        // The init request must carry a sign parameter.
        assertTrue(server.requests("/sdk/init").get(0).params.containsKey("sign"));
        loginWith("alice", "pw1");
        assertEquals(210, code[0]);
        assertFalse(new JSONObject(msg[0]).getString("token").isEmpty());
        // The login reply must leave three floating menu items in LoginDataContainer.
        assertEquals(3, LoginDataContainer.getInstance().getFloatingItemList().size());

        SdkManager.defaultSDK().showFloatingButton(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The floating view is the last child of the content frame; after logout that last child
        // must no longer be it.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FloatingView);

        final int[] logout = new int[1];
        SdkManager.defaultSDK().setOnLogoutListener((c, m) -> logout[0] = c);
        code[0] = 0;
        SdkManager.defaultSDK().logoutSDK(activity, listener);
        waitFor(() -> code[0] != 0);
        // 271 is the logout result code, after which isLogin must read false.
        assertEquals(271, code[0]);
        assertFalse(SdkManager.defaultSDK().isLogin());
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof FloatingView);
    }

    private static void touch(View v, int action, float x) {
        // Every event uses down time 0 and y 200, so only x varies; idling the main looper runs
        // whatever the touch handling posted.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatingMenuOpensBesideIconAndDotFollowsTheSide() throws Exception {
        loginWith("carol", "pw3");
        SdkManager.defaultSDK().showFloatingButton(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = activity.findViewById(android.R.id.content);
        FloatingView fv = (FloatingView) content.getChildAt(content.getChildCount() - 1);
        ViewGroup icon = (ViewGroup) fv.getChildAt(0);
        View dot = icon.getChildAt(1);
        // The dot is visible before any menu item is read.
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Dragged to the right edge and tapped: the menu, never shown before, opens left of the icon.
        touch(fv, MotionEvent.ACTION_DOWN, 10);
        touch(fv, MotionEvent.ACTION_MOVE, 300);
        touch(fv, MotionEvent.ACTION_UP, 300);
        // A down and an up at the same x with no move in between form the tap that opens the menu.
        touch(fv, MotionEvent.ACTION_DOWN, 300);
        touch(fv, MotionEvent.ACTION_UP, 300);
        PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        // The popup's window x must lie left of the icon's screen x; on failure the message shows
        // both values.
        assertTrue(p.x + " < " + at[0], p.x < at[0]);

        // Reading the one new message hides the dot; dragged back left, its place follows the side.
        ViewGroup row = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        // The second child of the first menu row is the item opened here.
        row.getChildAt(1).findViewById(UtilResources.getId("br_floatingItemLayout")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dot.getVisibility());
        touch(fv, MotionEvent.ACTION_DOWN, 300);
        touch(fv, MotionEvent.ACTION_MOVE, 10);
        touch(fv, MotionEvent.ACTION_UP, 10);
        // On the left side the dot's left margin must be 34/50 of the icon size, for example 34
        // for a 50-pixel icon or 68 for a 100-pixel one.
        assertEquals(fv.getIconSize() * 34 / 50, ((FrameLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
    }

    @Test
    public void imageHelperLoadsIconOverHttp() throws Exception {
        final ImageView iv = new ImageView(activity);
        int def = UtilResources.getDrawableId("br_floating_menu_def_icon");
        // The same default drawable serves as placeholder and error, and the wait ends only once
        // the view holds a BitmapDrawable.
        ImageHelper.with(activity).load("https://cdn.daldara.example/img/gift.png").placeholder(def).error(def).into(iv);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        assertTrue(iv.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void wrongPasswordFails211() throws Exception {
        loginWith("bob", "right");
        assertEquals(210, code[0]);
        // The same account with another password must fail with 211 and the text wrong password.
        loginWith("bob", "wrong");
        assertEquals(211, code[0]);
        assertEquals("wrong password", msg[0]);
    }

    @Test
    public void cancelGives212() throws Exception {
        code[0] = 0;
        SdkManager.defaultSDK().login(activity, listener);
        // Cancelling the dialog and idling the main looper must deliver 212 with no waitFor.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(212, code[0]);
    }

    @Test(expected = SDKCallbackListenerNullException.class)
    public void logoutWithoutListenerThrows() throws Exception {
        // setUp cleared the logout listener, so logoutSDK must throw.
        SdkManager.defaultSDK().logoutSDK(activity, listener);
    }
}
