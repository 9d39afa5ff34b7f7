/*
 * Operations on stored download records. Most of them are keyed by url: look up, save, update
 * progress and state, and delete by url, by state or all at once.
 */
package com.daldara.game.common.download;

import java.util.List;

/**
 * down_load_info表的操作接口
 */
public interface DownLoadDAO {

    boolean getApkInfo(String downLoadUrl);

    void delete(String url);

    void deleteAll();

    void saveApkInfo(ThreadInfo info);

    void updateInfo(int thread_id, int before_download, int state, String url);

    ThreadInfo getThreadInfos(String url);

    List<ThreadInfo> getThreadInfoList(int state);

    void delApkinfoByState(int state);
}
