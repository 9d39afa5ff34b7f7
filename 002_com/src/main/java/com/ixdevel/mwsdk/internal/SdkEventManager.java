/*
 * Relays the channel's init, login, pay and logout results to the game's registered listeners on
 * the main thread, and holds the single activity callback the channel sets. Each on... method logs
 * the event, updates shared state where needed, then hands a delivery runnable to post. post runs
 * the runnable at once when already on the main thread and otherwise queues it. Login and logout
 * write the channel user into InternalConfig on the caller's thread before delivery. A successful
 * init starts DownloadManager's update check before the listeners hear of it.
 */
package com.ixdevel.mwsdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.update.DownloadManager;
import com.ixdevel.mwsdk.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the channel's results to the game's listeners (on the main thread) and holds the
 * channel's activity callback.
 */
public class SdkEventManager {
    private static final String TAG = "SdkEventManager";

    /** What the game listens to. */
    public interface SdkEventListener {
        void onInitResult(InitResult result);

        void onLoginResult(LoginResult result);

        void onPayResult(PayResult result);

        void onLogout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can add or remove listeners while a delivery loop walks a
     * snapshot of the list.
     */
    private final List<SdkEventListener> listeners = new CopyOnWriteArrayList<>();
    private IActivityCallback activityCallback;

    public void addListener(SdkEventListener listener) {
        // Null and already registered listeners are ignored, so each listener hears each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SdkEventListener listener) {
        listeners.remove(listener);
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    public IActivityCallback getActivityCallback() {
        return activityCallback;
    }

    /** A successful init also checks for a newer game version. */
    public void onInitResult(final InitResult result) {
        LogUtil.d(TAG, "onInitResult", result);
        post(new Runnable() {
            @Override
            public void run() {
                if (result.success) {
                    // This runs on the main thread, and the update check uses CHPlatform's current
                    // activity.
                    DownloadManager.getInstance().checkUpdate(CHPlatform.getInstance().getActivity());
                }
                for (SdkEventListener l : listeners) {
                    l.onInitResult(result);
                }
            }
        });
    }

    /** A successful login becomes the channel user that requests carry. */
    public void onLoginResult(final LoginResult result) {
        LogUtil.d(TAG, "onLoginResult", result);
        if (result.success) {
            InternalConfig.getInstance().setChUser(result.sdkUserId, result.sdkUserId);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (SdkEventListener l : listeners) {
                    l.onLoginResult(result);
                }
            }
        });
    }

    public void onPayResult(final PayResult result) {
        LogUtil.d(TAG, "onPayResult", result);
        post(new Runnable() {
            @Override
            public void run() {
                for (SdkEventListener l : listeners) {
                    l.onPayResult(result);
                }
            }
        });
    }

    public void onLogout() {
        LogUtil.d(TAG, "onLogout");
        // The user is cleared before delivery, so listeners already see no channel user.
        InternalConfig.getInstance().setChUser(null, null);
        post(new Runnable() {
            @Override
            public void run() {
                for (SdkEventListener l : listeners) {
                    l.onLogout();
                }
            }
        });
    }

    private void post(Runnable r) {
        // On the main thread delivery is synchronous, so listeners run before the on... call
        // returns. From any other thread it happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
