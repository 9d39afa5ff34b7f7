/*
 * Asks IDHelper for device ids on a device without a vendor id service and checks what reaches the
 * listener. The callback must run inside the nested class IDHelper$5. The IdInfo it gets must be
 * the object IDHelper.getIdInfo() holds, with ANDROID_ID as AAID and a non-empty OAID that
 * getDeviceId also returns.
 */
package com.daldara.game.sdk.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IDHelperTest {

    @Test
    public void requestIdFallsBackToMdidSdkCoreAndReachesListenerThroughWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<IdInfo> got = new AtomicReference<>();
        AtomicBoolean viaWorker = new AtomicBoolean();
        // The listener walks its own stack. compareAndSet(false, …) latches true once any frame
        // belongs to IDHelper$5, and later frames cannot reset it; the stored value can only be
        // true or false.
        IDHelper.getInstance().requestId(app, info -> {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                viaWorker.compareAndSet(false, e.getClassName().equals(IDHelper.class.getName() + "$5"));
            }
            got.set(info);
            done.countDown();
        });
        // No vendor service: Official fails at once, MdidSdkCore answers on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Idling runs only the main looper, and the listener may be called from another thread, so
        // the test waits up to five seconds in real time.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(viaWorker.get());
        IdInfo info = got.get();
        // assertSame, not assertEquals: the listener is handed the cached object itself.
        assertSame(IDHelper.getIdInfo(), info);
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Robolectric may give a null ANDROID_ID, which the test compares as an empty AAID.
        assertEquals(androidId == null ? "" : androidId, info.getAAID());
        assertFalse(info.getOAID().isEmpty());
        assertEquals(info.getOAID(), IDHelper.getDeviceId(app));
    }
}
