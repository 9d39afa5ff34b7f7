/*
 * Receives a download's total size, progress value, finished file path or error text.
 */
package com.ixdevel.mwsdk.internal.biz.listener;

public interface DownloadListener {

    void onDownloadStart(long totalSize);

    void onDownloadProgress(long percent);

    void onDownloadComplete(String filePath);

    void onDownloadFail(String error);
}
