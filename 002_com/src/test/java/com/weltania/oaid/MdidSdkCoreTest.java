/*
 * Checks InitSdk13 with an old-interface listener. It returns 1008614 and delivers one supported
 * supplier with a non-empty OAID within 200 ms of main-looper time. A second call returns the same
 * code and delivers the cached OAID only after a 100 ms delay.
 */
package com.weltania.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MdidSdkCoreTest {

    @Test
    public void sdk13ListenerGetsReplacementIdAndLaterCallsGetTheCachedOne() {
        Application app = RuntimeEnvironment.getApplication();
        List<com.bun.supplier.IdSupplier> got = new ArrayList<>();
        com.bun.supplier.IIdentifierListener listener = (isSupport, supplier) -> {
            assertTrue(isSupport);
            got.add(supplier);
        };
        assertEquals(1008614, MdidSdkCore.InitSdk13(app, true, listener));
        // idleFor moves the looper's clock ahead and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, got.size());
        String oaid = got.get(0).getOAID();
        assertTrue(got.get(0).isSupported());
        assertFalse(oaid.isEmpty());
        // cached: delivered again after 100 ms, not before
        assertEquals(1008614, MdidSdkCore.InitSdk13(app, true, listener));
        // After 50 ms the second delivery has not come. At 50 + 60 = 110 ms it has, which brackets
        // the 100 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, got.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(2, got.size());
        assertEquals(oaid, got.get(1).getOAID());
    }
}
