/*
 * Requests advertising identifiers through MdidSdkHelper on Android Q and later, and reports the
 * outcome to an IDResultListener. The constructor starts the request, and the SDK answers through
 * OnSupport, either at once or later. If the SDK defers its answer, this object runs itself on a
 * new thread that calls OnSupport with no supplier after half of IDHelper's timeout. Because
 * OnSupport is synchronized and guarded by isNotified, only the first call reaches the listener,
 * so it receives at most one onSuccess or onFailure.
 */
package com.daldara.game.sdk.deviceid.plan;

import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.utils.Utils;
import com.daldara.game.sdk.deviceid.utils.Worker;

public class Official extends Worker implements IIdentifierListener {
    private final IDResultListener listener;
    /**
     * Set by the first OnSupport call; any later call, whether from the SDK or the fallback
     * thread, returns without touching the listener.
     */
    private volatile boolean isNotified = false;

    public Official(Application app, IDResultListener listener) {
        this.listener = listener;
        // Below Android Q the identifier SDK is never called, and failure is reported from inside
        // the constructor, before it returns.
        if (Utils.isAndroidQ_29()) {
            onRequest(MdidSdkHelper.InitSdk(app, true, this));
        } else {
            OnSupport(false, null);
        }
    }

    private void onRequest(int resultDirect) {
        // Every code except the delayed-result one is logged and then falls through to an
        // immediate failure report.
        switch (resultDirect) {
            case 1008610:
                Log.e(IDHelper.TAG, "INIT_ERROR_BEGIN");
                break;
            case 1008611:
                Log.e(IDHelper.TAG, "不支持的设备厂商");
                break;
            case 1008612:
                Log.e(IDHelper.TAG, "不支持的设备");
                break;
            case 1008613:
                Log.e(IDHelper.TAG, "加载配置文件出错");
                break;
            case 1008615:
                Log.e(IDHelper.TAG, "调用出错");
                break;
            case 1008614:
                Log.e(IDHelper.TAG, "延迟回调结果");
                // Result arrives later; fall back to failure after half the timeout
                new Thread(this).start();
                return;
            default:
                Log.e(IDHelper.TAG, "UNKNOWN: " + resultDirect);
                break;
        }
        OnSupport(false, null);
    }

    @Override
    protected void onWorker() throws Throwable {
        // For example, a timeout of 10000 ms gives a 5000 ms wait; if the SDK has already called
        // OnSupport by then, this call is ignored.
        Utils.sleep(IDHelper.getTimeout() / 2L);
        OnSupport(false, null);
    }

    @Override
    public synchronized void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!this.isNotified) {
            this.isNotified = true;
            // isSupport is never checked; only a supplier that Utils.isEmpty rejects leads to
            // failure.
            if (Utils.isEmpty(supplier)) {
                this.listener.onFailure();
                return;
            }
            // The three ids are written into IDHelper's shared info before onSuccess fires, so the
            // listener can read them from there.
            IDHelper.getIdInfo().setAAID(supplier.getAAID());
            IDHelper.getIdInfo().setVAID(supplier.getVAID());
            IDHelper.getIdInfo().setOAID(supplier.getOAID());
            this.listener.onSuccess();
        }
    }
}
