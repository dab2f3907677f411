/*
 * Callback that hands one file path string to its implementer.
 */
package com.bin.calllogs.utils.listener;

public interface CloudBackupDeleteListener {
    void cloudBackFiles(String filePath);
}
