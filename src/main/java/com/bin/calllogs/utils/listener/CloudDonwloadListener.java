/*
 * Callback that passes one file path string to its implementer.
 */
package com.bin.calllogs.utils.listener;

public interface CloudDonwloadListener {
    void cloudDownloadFiles(String filePath);
}
