/*
 * Read-only holder of app, channel and SDK settings, built only through the static factory because
 * the constructor is private. create reads each field from SDKParams by a fixed key. It rejects a
 * config whose CH_VERSION differs from the built-in version string. With null params, every field
 * keeps its default. The getters expose the stored values, and isAutch reports whether an auth URL
 * was configured.
 */
package com.ixdevel.mwsdk;

import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.SDKParams;

public class ChannelInfo {
    /** Apk的相关信息 **/
    private int appId;// app_id
    private String appKey;// appkey
    /**
     * Built-in integration version. create compares CH_VERSION against it, and getVersion always
     * returns this value rather than the config entry.
     */
    private String version = "1006002";
    private String authUrl;

    /** SDK的相关信息 **/
    private String sdkVersion; //sdk的版本信息

    /** 渠道相关信息 **/
    private int channelId;
    private String channelName;
    private String channelApplyId; // 渠道申请ID

    /** 应用包结构模式 **/
    private int mod;

    /** 支付业务号 **/
    private String batchNumber;

    private int isSea;


    /**
     * 私有构造
     */
    private ChannelInfo() {
    }

    public static ChannelInfo create(SDKParams params) {
        final ChannelInfo channelInfo;
        // Null params yields an instance whose numeric fields are 0 and whose strings are null,
        // except version, which keeps its built-in value.
        if (params == null) {
            channelInfo = new ChannelInfo();
        } else {
            channelInfo = new ChannelInfo();
            channelInfo.appId = params.getInt("CH_APPID");
            channelInfo.appKey = params.getString("CH_APPKEY");
            channelInfo.authUrl = params.getString("CH_AUTH_URL");
            String version = params.getString("CH_VERSION");
            // The check runs after appId, appKey and authUrl are read, so a mismatch throws before
            // any later field is loaded. For example, CH_VERSION "1006001" aborts creation with a
            // message naming 1006002.
            if(!version.equals(channelInfo.version)){
                throw new RuntimeException(String.format("请检查assets/ch_developer_config.properties 中的 'CH_VERSION' 是否和当前接入版本一致,当前版本为: %s",channelInfo.version));
            }
            channelInfo.sdkVersion = params.getString("CH_SDK_LOGIC_VERSION_CODE");
            channelInfo.channelId = params.getInt("CH_CHANNEL_ID");
            channelInfo.channelName = params.getString("CH_CHANNEL_NAME");
            channelInfo.channelApplyId = params.getString("CH_CHANNEL_APPLY_ID");
            channelInfo.mod = params.getInt("CH_MOD");
            channelInfo.batchNumber = params.getString("CH_BATCH_NUMBER");
            channelInfo.isSea = params.getInt("IS_SEA");
        }
        return channelInfo;
    }

    /**
     * 获取海外包的标识
     * @return
     */
    public  int getIsSea() {
        return isSea;
    }

    public boolean isAutch(){
        // True only when authUrl is neither null nor empty, so a blank CH_AUTH_URL entry makes
        // this false.
        return !TextUtils.isEmpty(authUrl);
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getVersion() {
        return version;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getMod() {
        return mod;
    }

    public String getChannelApplyId() {
        return channelApplyId;
    }

    public String getBatchNumber(){
        return batchNumber;
    }

    @Override
    public String toString() {
        return String.format("中间键信息_appId:%s, appKey:%s, version:%s; " +
                        " 渠道sdk信息_channelName:%s, channelId:%s, sdkVersion:%s, channelApplyId:%s, mod:%s,batchNumber:%s,isSea:%s",
                appId, appKey, version, channelName, channelId, sdkVersion, channelApplyId, mod,batchNumber,isSea);
    }
}
