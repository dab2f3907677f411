/*
 * Callback that hands one Google Drive File model to its implementer.
 */
package com.bin.calllogs.utils.listener;

import com.google.api.services.drive.model.File;

public interface CloudCreateFileListener {
    void cloudCreateFile(File file);
}
