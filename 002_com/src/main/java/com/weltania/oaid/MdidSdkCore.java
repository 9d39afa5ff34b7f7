/*
 * Fetches a device's OAID, VAID, AAID and IMEI for callers of either of two listener interfaces,
 * and keeps the answer in one shared IdInformation held by an enum singleton. On Android 10 and up
 * it first asks the miitmdid SDK through InitSdk. If that stage is unsupported or times out, it
 * falls back to getCnOaId, which uses DeviceID and DeviceIdentifier; getReplaceId then fills in
 * the IMEI or a pseudo ID. Below Android 10 it starts at getCnOaId. Results reach listeners on the
 * main looper. Once complete is set, later requests get the cached result and late callbacks are
 * dropped, while isRequesting and the waiting list hold back overlapping fetches.
 */
package com.weltania.oaid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.weltania.github.gzuliyujiang.oaid.DeviceID;
import com.weltania.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.weltania.github.gzuliyujiang.oaid.IGetter;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 整合OAID SDK
 */
public class MdidSdkCore {

    // Tag
    public static String tag = "MdidSdkCore";
    // 版本
    private static final String release = "20220525";

    /**
     * Set when getCnOaId starts and by getReplaceId; while true, getCnOaId returns at once, so an
     * overlapping caller below Android 10 is parked in waiting instead. The Android 10 path resets
     * it.
     */
    private boolean isRequesting = false;
    // 获取中再次请求的回调, 等本次结果一起返回
    private final List<OnDeviceIdListener> waiting = new ArrayList<>();
    // 状态码
    private int oaidStateCode = StateCode.begin;
    /**
     * The single result shared by every request; listeners receive this same object as their
     * supplier, not a copy.
     */
    private final IdInformation idInfo = new IdInformation();
    /**
     * Bound to the main looper, so every timeout and every listener delivery runs on the main
     * thread, which keeps the shared fields touched from one thread there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The JVM builds INSTANCE once, on first use by InitSdk13 or InitSdk25, so all calls share one
     * MdidSdkCore and its cached state.
     */
    private enum Instance {
        /**
         * 单例
         */
        INSTANCE;
        private MdidSdkCore instance;

        Instance() {
            instance = new MdidSdkCore();
        }
    }

    /**
     * Wraps a listener of either callback interface so the fetch path handles one type; each
     * constructor sets exactly one of the two fields.
     */
    private class OnDeviceIdListener {

        private com.bun.supplier.IIdentifierListener sdk13Listener;
        private IIdentifierListener sdk25Listener;

        private OnDeviceIdListener(com.bun.supplier.IIdentifierListener sdk13) {
            sdk13Listener = sdk13;
        }

        private OnDeviceIdListener(IIdentifierListener sdk25) {
            sdk25Listener = sdk25;
        }

        /**
         * Always reports support as true and hands over idInfo through the interface that matches
         * the wrapped listener; the sdk13 field is checked first.
         */
        private void OnSupport(IdInformation idInfo) {
            if (sdk13Listener != null) {
                //noinspection deprecation
                sdk13Listener.OnSupport(true, idInfo.as13Supplier());
            } else if (sdk25Listener != null) {
                sdk25Listener.OnSupport(true, idInfo.as25Supplier());
            } else {
                Log.d(MdidSdkCore.tag, "OAID 返回无回调...");
            }
        }
    }

    /**
     * Callers pass %s placeholders, e.g. logd("OAID.1\n%s", idInfo.toString()) appends the
     * multi-line dump to the tag line.
     */
    private void logd(String msg, Object... args) {
        Log.d(tag, String.format(msg, args));
    }

    /**
     * 打印错误日志
     *
     * @param tip 提示（前置文本）
     * @param tr  Throwable
     */
    private void loge(String tip, Throwable tr) {
        // The log text is the tip, a newline, then the full stack trace captured into a string.
        StringBuilder builder = new StringBuilder(tip);
        StringWriter writer = null;
        PrintWriter print = null;
        try {
            writer = new StringWriter();
            print = new PrintWriter(writer);
            tr.printStackTrace(print);
            builder.append("\n");
            builder.append(writer.toString());
        } catch (Throwable e) {//内部异常不处理
            e.printStackTrace();
        } finally {
            // Each close has its own try so that a failure in one still lets the other run and the
            // Log.e below is still reached.
            try {
                print.close();
            } catch (Throwable ignore) {
            }
            try {
                writer.close();
            } catch (Throwable ignore) {
            }
        }
        Log.e(tag, builder.toString());
    }

    /**
     * Prefers the application context. If that is not an Application, it reads the current one
     * through ActivityThread by reflection; null means both failed, which getCnOaId treats as
     * unable to initialise.
     */
    private Application getApplication(Context cxt) {
        if (cxt.getApplicationContext() instanceof Application) {
            return (Application) cxt.getApplicationContext();
        }
        try {
            @SuppressLint("PrivateApi")
            Method nowApp = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication");
            // currentApplication is static, so it is invoked with a null receiver.
            return (Application) nowApp.invoke(null);
        } catch (Throwable tr) {
            loge("OAID 反射Application失败", tr);
        }
        return null;
    }

    /**
     * Delivers idInfo to the listener on the main thread after the delay, and logs a listener's
     * exception instead of passing it on. If posting itself throws, the listener is called
     * directly on the current thread.
     */
    private void postDelayed(long delayMillis, OnDeviceIdListener listener) {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.OnSupport(idInfo);
                    } catch (Throwable tr) {
                        loge("OAID 回调错误", tr);
                    }
                }
            }, delayMillis);
        } catch (Throwable tr) {
            loge("OAID 回调错误", tr);
            listener.OnSupport(idInfo);
        }
    }

    /**
     * Last fallback. It returns early when a real result is already in (e.g. CNID answered just
     * before a timeout ran), so duplicate triggers do nothing.
     */
    private void getReplaceId(Context cxt, final OnDeviceIdListener listener) {
        // 已有结果时不再替代
        if (idInfo.complete) {
            return;
        }
        // Keeps getCnOaId from starting another fetch after the replacement is in place.
        isRequesting = true;
        // The IMEI was read earlier by getCnOaId, so it is preferred; when it is empty, a
        // hardware-derived pseudo ID is used.
        if (!TextUtils.isEmpty(idInfo.IMEI)) {
            logd("REID 使用IMEI代替OAID");
            idInfo.OAID = idInfo.IMEI;//使用IMEI代替OAID
        } else {
            logd("REID 使用硬件ID代替OAID");
            idInfo.OAID = DeviceIdentifier.getPseudoID();//使用硬件ID代替OAID
        }
        idInfo.plan = "OTHER";
        idInfo.complete = true;
        // Answers the triggering listener and every queued one, then empties the queue so none is
        // answered twice.
        postDelayed(0, listener);
        for (OnDeviceIdListener l : waiting) postDelayed(0, l);
        waiting.clear();
        logd("OAID.3\n%s", idInfo.toString());
    }

    /**
     * Second stage. The isRequesting guard lets only one fetch run at a time. IMEI, Android ID and
     * Widevine ID are collected before the support check, so getReplaceId has the IMEI available
     * if OAID fails.
     */
    private void getCnOaId(Context cxt, final OnDeviceIdListener listener) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Application application = getApplication(cxt);
        if (application == null) {
            logd("CNID 无法初始化, 使用替代方案...");
            getReplaceId(cxt, listener);
            return;
        }
        DeviceIdentifier.register(application);
        idInfo.IMEI = DeviceIdentifier.getIMEI(cxt);
        idInfo.AAID = DeviceIdentifier.getAndroidID(cxt);
        idInfo.VAID = DeviceIdentifier.getWidevineID();
        if (!DeviceID.supportedOAID(cxt)) {
            logd("CNID 不支持OAID, 使用替代方案...");
            getReplaceId(cxt, listener);
            return;
        }
        // Races the getOAID callback. If nothing arrives within 2000 ms the replacement is
        // returned, and a later callback is dropped by the complete check.
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                logd("CNID 回调超时, 使用替代方案...");
                getReplaceId(cxt, listener);
            }
        };
        handler.postDelayed(timeout, 2 * 1000L);
        DeviceID.getOAID(cxt, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                // 超时后已用替代方案返回
                if (idInfo.complete) {
                    return;
                }
                // An empty OAID is routed to the error path, so it ends in the replacement instead
                // of being stored.
                if (TextUtils.isEmpty(oaid)) {
                    onOAIDGetError(new NullPointerException());
                    return;
                }
                idInfo.plan = "CNID";
                idInfo.OAID = oaid;
                idInfo.complete = true;
                // Cancels the pending timeout; even if it ran, getReplaceId would return early
                // because complete is now true.
                handler.removeCallbacks(timeout);
                postDelayed(0, listener);
                for (OnDeviceIdListener l : waiting) postDelayed(0, l);
                waiting.clear();
                logd("OAID.2\n%s", idInfo.toString());
            }

            @Override
            public void onOAIDGetError(Exception tr) {
                loge("CNID 获取失败, 使用代替方案...", tr);
                getReplaceId(cxt, listener);
            }
        });
    }

    /**
     * Entry for both API versions; every branch returns resultDelay, so the caller always gets the
     * IDs through its listener. A cached result is posted after 100 ms.
     */
    private int getOaid(final Context cxt, boolean isOAIDCertPem, final OnDeviceIdListener listener) {
        if (idInfo.complete) {//假如有值了, 体现缓存的功能
            logd("OAID 已获取, 直接(10ms)返回...");
            postDelayed(100, listener);
        } else if (!isAndroid10Q29()) {//低于Adnroid 10的版本
            logd("Android版本不支持, 使用替代方案...");
            // An unfinished earlier fetch means getCnOaId will return at its guard, so this
            // listener is queued and answered when that fetch completes.
            if (isRequesting) {//上一次获取未完成
                waiting.add(listener);
            }
            getCnOaId(cxt, listener);
        } else {//允许运行OAID等功能
            // Clears the flag so the getCnOaId fallback from this path is not blocked by an
            // earlier request.
            isRequesting = false;
            // After 2 s without an accepted callback, moves on to getCnOaId; if that throws, the
            // listener still gets idInfo as it stands.
            final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    try {
                        logd("OAID 回调超时, 使用替代方案...");
                        getCnOaId(cxt, listener);
                    } catch (Throwable tr) {
                        loge("OAID 回调超时错误...", tr);
                        postDelayed(0, listener);
                    }
                }
            };

            // Accepts a result only if it is supported and nothing has completed yet. Otherwise it
            // falls back, but only when InitSdk had reported resultDelay.
            IIdentifierListener identifierListener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // After the timeout's replacement ID was returned, a late result is dropped.
                    if (isSupport && supplier != null && supplier.isSupported() && !idInfo.complete) {
                        handler.removeCallbacks(timeout);
                        idInfo.plan = "OAID";
                        // fromSupplier copies isSupported, which was just checked true, into
                        // complete; the IMEI keeps its earlier value.
                        idInfo.fromSupplier(supplier);
                        postDelayed(0, listener);
                        logd("OAID.1\n%s", idInfo.toString());
                    } else if (oaidStateCode == StateCode.resultDelay) {
                        logd("OAID 回调不支持, 使用替代方案...");
                        getCnOaId(cxt, listener);
                    }
                }
            };
            // Only resultDelay means a callback is coming; any other code goes straight to the
            // fallback below, after the timeout is cancelled.
            oaidStateCode = com.bun.miitmdid.core.MdidSdkCore.InitSdk(cxt, isOAIDCertPem, identifierListener);
            // 2s 超时时间
            handler.postDelayed(timeout, 2 * 1000L);
            if (oaidStateCode == StateCode.resultDelay) {
                logd("OAID 获取中, 等待回调...");
            } else {
                logd("OAID 获取异常(%s), 使用替代方案...", getState(oaidStateCode));
                handler.removeCallbacks(timeout);
                getCnOaId(cxt, listener);
            }
        }
        return StateCode.resultDelay;
    }

    /**
     * 返回值{@link StateCode}
     *
     * @see #InitSdk25(Context, boolean, IIdentifierListener)
     */
    private int initSdk13(Context cxt, boolean isOAIDCertPem, com.bun.supplier.IIdentifierListener listener) {
        // Any Throwable from the fetch path is logged and turned into deviceNoSupport for the
        // caller instead of being thrown.
        logd("OAID(13) 获取中...");
        try {
            return getOaid(cxt, isOAIDCertPem, new OnDeviceIdListener(listener));
        } catch (Throwable tr) {
            loge("OAID(13) 获取发生错误", tr);
            return StateCode.deviceNoSupport;
        }
    }

    /**
     * 返回值{@link StateCode}
     *
     * @see #InitSdk13(Context, boolean, com.bun.supplier.IIdentifierListener)
     */
    private int initSdk25(Context cxt, boolean isOAIDCertPem, IIdentifierListener listener) {
        // Same as the other version: a Throwable becomes deviceNoSupport.
        logd("OAID(25) 获取中...");
        try {
            return getOaid(cxt, isOAIDCertPem, new OnDeviceIdListener(listener));
        } catch (Throwable tr) {
            loge("OAID(25) 获取发生错误", tr);
            return StateCode.deviceNoSupport;
        }
    }

    /**
     * Labels a state code for the log when InitSdk fails; an unknown value is printed with its
     * number, e.g. "UNKNOWN(5)".
     */
    private String getState(int stateCode) {
        switch (stateCode) {
            case StateCode.begin:
                return "BEGIN";
            case StateCode.callError:
                return "反射调用错误";
            case StateCode.deviceNoSupport:
                return "不支持的设备";
            case StateCode.loadConfigFile:
                return "加载配置错误";
            case StateCode.manufacturerNoSupport:
                return "不支持的厂商";
            case StateCode.resultDelay:
                return "延迟回调结果";
            default:
                return "UNKNOWN(" + stateCode + ")";
        }
    }

    public static int InitSdk13(Context cxt, boolean isOAIDCertPem, com.bun.supplier.IIdentifierListener listener) {
        // Both public entries delegate to the one singleton, so a call from either API shares the
        // cache and the queue.
        return Instance.INSTANCE.instance.initSdk13(cxt, isOAIDCertPem, listener);
    }

    @Keep
    public static int InitSdk25(Context cxt, boolean isOAIDCertPem, IIdentifierListener listener) {
        return Instance.INSTANCE.instance.initSdk25(cxt, isOAIDCertPem, listener);
    }

    /**
     * 日志打印，转交MSA SDK处理
     *
     * @param debug 调试开关
     * @param msg   日志信息
     */
    public static void logd(boolean debug, String msg) {
        // Forwards to the miitmdid SDK's own logger together with its debug switch.
        com.bun.miitmdid.core.MdidSdkCore.logd(debug, msg);
    }

    /**
     * 异常打印，转交MSA SDK处理
     *
     * @param debug 调试开关
     * @param tr    Throwable
     */
    public static void loge(boolean debug, Exception tr) {
        // Forwards to the miitmdid SDK's exception logger.
        com.bun.miitmdid.core.MdidSdkCore.loge(debug, tr);
    }

    /**
     * Codes returned by InitSdk; getOaid treats resultDelay alone as a pending answer.
     */
    private interface StateCode {
        /**
         * 初始状态
         */
        int begin = 1008610;
        /**
         * 不支持的厂商
         */
        int manufacturerNoSupport = 1008611;
        /**
         * 不支持的设备
         */
        int deviceNoSupport = 1008612;
        /**
         * 加载配置文件错误
         */
        int loadConfigFile = 1008613;
        /**
         * 延迟回调结果
         */
        int resultDelay = 1008614;
        /**
         * 反射调用错误
         */
        int callError = 1008615;
    }

    /**
     * OAID 3个版本, 获取不到时会找替代方案
     */
    private static class IdInformation implements IdSupplier, com.bun.supplier.IdSupplier {

        /**
         * True once any stage has stored an OAID. It is also the isSupported answer and the guard
         * that drops late results.
         */
        private boolean complete = false;
        /**
         * Names the stage that produced the result: "OAID", "CNID" or "OTHER"; empty before then.
         */
        private String plan = "";

        /**
         * IDs start as empty strings, so toString and the getters have text before any stage runs.
         */
        private String OAID = "";
        private String VAID = "";
        private String AAID = "";
        private String IMEI = "";

        /**
         * Returns the same object seen through the other interface, so a listener reads the live
         * fields.
         */
        public com.bun.supplier.IdSupplier as13Supplier() {
            return this;
        }

        public IdSupplier as25Supplier() {
            return this;
        }

        /**
         * Leaves the IMEI untouched, because the supplier interface has no IMEI getter.
         */
        public IdInformation fromSupplier(IdSupplier supplier) {
            this.complete = supplier.isSupported();
            this.OAID = supplier.getOAID();
            this.VAID = supplier.getVAID();
            this.AAID = supplier.getAAID();
            return this;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("complete: ").append(complete).append("\n");
            builder.append("PLAN: ").append(plan).append("\n");
            builder.append("OAID: ").append(getOAID()).append("\n");
            builder.append("VAID: ").append(getVAID()).append("\n");
            builder.append("AAID: ").append(getAAID()).append("\n");
            // The IMEI is read from the field because neither supplier interface exposes it.
            builder.append("IMEI: ").append(IMEI);
            return builder.toString();
        }

        @Override
        public String getOAID() {
            return OAID;
        }

        @Override
        public String getAAID() {
            return AAID;
        }

        @Override
        public String getVAID() {
            return VAID;
        }

        @Override
        public boolean isSupported() {
            // Mirrors complete, so listeners see support only after a stage has finished.
            return complete;
        }

    }

    // Android 5.0 以上
    private boolean isAndroid5L21() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    // Android 6.0 以上
    private boolean isAndroid6M23() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    // Android 8.1 以上
    private boolean isAndroid8O27() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1);
    }

    // Android 10 以上
    private boolean isAndroid10Q29() {
        // Decides in getOaid whether the miitmdid stage is tried: SDK_INT 29 or higher gives true,
        // while e.g. 28 gives false and the fetch starts at getCnOaId.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }
}
