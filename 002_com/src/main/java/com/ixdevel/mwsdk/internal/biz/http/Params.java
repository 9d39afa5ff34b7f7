/*
 * Builds the parameter map and endpoint for an SDK HTTP request. The constructor fills the map
 * with channel, device, session and environment keys. Callers then pick a path with setUrl and may
 * add more groups through setAppInfo, setChUserInfo or setVersionCode. Senders read the URL,
 * timeout and map back through the getters. Every value goes through setKV, so no key it writes
 * ever holds null.
 */
package com.ixdevel.mwsdk.internal.biz.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.ChannelInfo;
import com.ixdevel.mwsdk.internal.biz.DeviceIdUtil;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.update.AppUtil;
import com.ixdevel.mwsdk.utils.DeviceUtil;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Params {

    private String url;
    private ChannelInfo channelInfo;
    private Map<String, String> dataMap;
    private int timeOut;

    /**
     * channelInfo must be assigned before setDefault runs, because setDefault reads it for several
     * keys; the timeout starts at 10,000.
     */
    public Params() {
        channelInfo = InternalConfig.getInstance().getChannelInfo();
        dataMap = new HashMap<>();
        timeOut = 10 * 1000;
        setDefault();
        addParams();
    }

    public void setTimeOut(int time) {
        timeOut = time;
    }

    public void setUrl(String u) {
        // The argument is appended to a fixed base, so "init" yields the base followed directly by
        // "init".
        url = "https://data.gamesdk.example/" + u;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public Map<String, String> getData() {
        return dataMap;
    }

    /**
     * Replaces the whole map, so the keys filled by the constructor are lost unless the new map
     * already holds them; later setKV calls write into the new map.
     */
    public void setData(Map<String, String> map) {
        dataMap = map;
    }

    public void setKV(String k, String v) {
        // Null and empty values are both stored as "", so the receiver sees every key that was
        // set.
        dataMap.put(k, TextUtils.isEmpty(v) ? "" : v);
    }

    public void setKV(String k, int v) {
        // Lets int values such as the SDK level share the same null-free path as strings.
        setKV(k, String.valueOf(v));
    }

    public void setAppInfo() {
        setKV("nw", NetworkUtil.getNetworkType(CHPlatform.getInstance().getContext())); // 网络
        setKV("no", DeviceUtil.getOperator(CHPlatform.getInstance().getContext())); //运营商
        setKV("mac", "");
        setKV("imei", DeviceIdUtil.getImei(CHPlatform.getInstance().getContext()));
        setKV("mt", Build.BRAND + ":" + Build.MODEL);
        setKV("sysv", Build.VERSION.SDK_INT);
    }

    public void setChUserInfo() {
        setKV("ui", InternalConfig.getInstance().getChUserID());
        setKV("un", InternalConfig.getInstance().getChUserName());
    }

    private void setDefault() {
        setKV("g", channelInfo.getAppId());
        setKV("pfid", channelInfo.getChannelId());
        setKV("dn", InternalConfig.getInstance().getDeviceNo());
        setKV("v", channelInfo.getVersion());
        setKV("sv", channelInfo.getSdkVersion());
        setKV("ts", DeviceUtil.getTimestamp()); // timestamp
        setKV("cid", InternalConfig.getInstance().getSourceInfo().getUserId());
        setKV("sid", InternalConfig.getInstance().getSourceInfo().getSourceId());
        setKV("mod", channelInfo.getMod());
        setKV("lifeid", InternalConfig.getInstance().getLifeID()); // 生命周期ID
        setKV("spfid", channelInfo.getChannelApplyId());//渠道申请接入配置ID
        setKV("bn", channelInfo.getBatchNumber());//渠道申请打包批次号
        setKV("pv", InternalConfig.getInstance().getSourceInfo().getVersion() + "");
    }

    private void addParams() {
        setKV("sysType", "Android");
        setKV("platform", "1");
        // An exception here is only logged; it stops the keys after the failing step, while keys
        // set before it stay in the map.
        try {
            setKV("ua", System.getProperty("http.agent"));
            Context context = CHPlatform.getInstance().getContext();
            if (context != null) {
                Locale locale = DeviceUtil.getLocale(context);
                if (locale != null) {
                    setKV("region", locale.getCountry());
                    setKV("lang", locale.getLanguage());
                }

                // 电池电量
                setKV("pow", DeviceUtil.getBatteryLevel(context) + "");

                DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
                if (metrics != null) {
                    // Divides the pixel diagonal by 160 times density, the nominal dots per inch,
                    // which estimates the diagonal in inches; for 1080 by 1920 at density 3,
                    // sqrt(1080² + 1920²) ≈ 2202.9, and 2202.9 / 480 ≈ 4.59.
                    setKV("screen", String.valueOf(Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2)) / (DisplayMetrics.DENSITY_DEFAULT * metrics.density)));
                    // Width comes first, for example "1080*1920".
                    setKV("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
                }
            }
            setKV("xyz", InternalConfig.getInstance().getGyroscopeString());
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void setVersionCode() {
        setKV("gv", String.valueOf(AppUtil.getVersionCode(CHPlatform.getInstance().getBaseContext())));
    }
}
