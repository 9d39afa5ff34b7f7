/*
 * Installs a package named com.mdid.msa so that a vendor id service counts as present. The request
 * then answers later rather than failing at once. Building Official starts the request, and the
 * listener counts each callback. Exactly one failure must arrive once the main looper runs, and
 * none may follow when the timeout passes.
 */
package com.daldara.game.sdk.deviceid.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OfficialTest {

    @Test
    public void delayedResultNotifiesOnceWhenVendorServiceSaysUnsupported() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = "com.mdid.msa";
        shadowOf(app.getPackageManager()).installPackage(vendor);
        AtomicInteger success = new AtomicInteger();
        AtomicInteger failure = new AtomicInteger();
        // The constructor alone starts the request; no further call is made.
        new Official(app, new IDResultListener() {
            @Override
            public void onSuccess() {
                success.incrementAndGet();
            }

            @Override
            public void onFailure() {
                failure.incrementAndGet();
            }
        });
        // 1008614: still waiting for the vendor's answer
        assertEquals(0, failure.get());
        // Runs the posted "not supported" answer, which gives the single onFailure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failure.get());
        // the timeout thread fires later but must not notify again
        Utils.sleep(IDHelper.getTimeout() / 2L + 300L);
        assertEquals(1, failure.get());
        assertEquals(0, success.get());
    }
}
