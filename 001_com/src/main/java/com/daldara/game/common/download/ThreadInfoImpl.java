/*
 * Holds one download record: source and icon url, thread id, byte range, progress, state, name and
 * size, plus a download manager reference. The DAO fills a no-arg instance through the setters
 * when reading rows and reads the getters when saving; the fields are also public, so code can set
 * them without the setters.
 */
package com.daldara.game.common.download;

public class ThreadInfoImpl implements ThreadInfo {
    public String url;

    public int thread_id;

    public int start_position;

    public int end_position;

    /**
     * Progress value, persisted in and restored from the downed_size column.
     */
    public int beforedownload_size;

    /**
     * Kept in the integer state column, which the DAO uses to select and delete records.
     */
    public int state;

    /**
     * Set only through setDownLoadManager or directly; both constructors leave it null.
     */
    public ApkDownLoadManager downLoadManager;

    public String apkName;

    public int size;
    
    public String iconUrl;

    @Override
    public void setDownLoadManager(ApkDownLoadManager downLoadManager) {
        this.downLoadManager = downLoadManager;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setThread_id(int id) {
        this.thread_id = id;
    }

    @Override
    public void setStart_position(int start_position) {
        this.start_position = start_position;
    }

    @Override
    public void setEnd_position(int end_position) {
        this.end_position = end_position;
    }

    @Override
    public void setBeforedownload_size(int beforedownload_size) {
        this.beforedownload_size = beforedownload_size;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Leaves every field at null or 0 until the setters run.
     */
    public ThreadInfoImpl() {

    }

    /**
     * iconUrl comes before url in this list. The download manager is not set here and is never
     * stored by the DAO.
     */
    public ThreadInfoImpl(String iconUrl, String url, int thread_id,
            int start_position, int end_position, int beforedownload_size,
            int state, String apkName, int size) {
        this.url = url;
        this.iconUrl = iconUrl;
        this.thread_id = thread_id;
        this.start_position = start_position;
        this.end_position = end_position;
        this.beforedownload_size = beforedownload_size;
        this.state = state;
        this.apkName = apkName;
        this.size = size;
    }

    @Override
    public String getApkName() {
        return apkName;
    }

    @Override
    public int getBeforedownload_size() {
        return beforedownload_size;
    }

    @Override
    public ApkDownLoadManager getDownLoadManager() {
        return downLoadManager;
    }

    @Override
    public int getEnd_position() {
        return end_position;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getStart_position() {
        return start_position;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getThread_id() {
        return thread_id;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
