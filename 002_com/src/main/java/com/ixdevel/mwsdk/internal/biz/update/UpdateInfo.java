/*
 * Holds the update fields from the server's data object. Missing keys become empty strings, 0 or
 * false, so an absent versionCode never counts as newer.
 */
package com.ixdevel.mwsdk.internal.biz.update;

import org.json.JSONObject;

/**
 * 服务器下发的更新信息
 */
public class UpdateInfo {

    public String content;

    public String version;

    public int versionCode;

    public String url;

    public boolean force;

    public int maxSkip;

    public static UpdateInfo fromJson(JSONObject data) {
        UpdateInfo info = new UpdateInfo();
        info.content = data.optString("content");
        info.version = data.optString("version");
        info.versionCode = data.optInt("versionCode");
        info.url = data.optString("url");
        info.force = data.optBoolean("force");
        info.maxSkip = data.optInt("maxSkip");
        return info;
    }

    public boolean isForceUpdate() {
        return force;
    }
}
