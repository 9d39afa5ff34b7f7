/*
 * Getter and setter contract for one download record: url, thread id, start and end positions,
 * size before download, state, apk name, total size and icon url, plus the ApkDownLoadManager
 * attached to it.
 */
package com.daldara.game.common.download;

/**
 * 一条下载记录
 */
public interface ThreadInfo {

    void setDownLoadManager(ApkDownLoadManager downLoadManager);

    ApkDownLoadManager getDownLoadManager();

    void setUrl(String url);

    String getUrl();

    void setThread_id(int id);

    int getThread_id();

    void setStart_position(int start_position);

    int getStart_position();

    void setEnd_position(int end_position);

    int getEnd_position();

    void setBeforedownload_size(int beforedownload_size);

    int getBeforedownload_size();

    void setState(int state);

    int getState();

    void setApkName(String apkName);

    String getApkName();

    void setSize(int size);

    int getSize();

    void setIconUrl(String iconUrl);

    String getIconUrl();
}
