package com.bin.calllogs.utils.listener;

import com.google.api.services.drive.model.File;

import java.util.List;

/**
 * List elements are Google Drive API model files, not local files.
 */
public interface CloudBackupListener {
    /*
     * Callback method to get the a list of Google Drive files.
     * */
    void cloudBackFiles(List<File> list);
}
