/*
 * When FragBackupLocal fills content_frame, reloads its local data, then shows the backup-saved
 * success dialog in every case.
 */
package com.bin.calllogs.activty

import com.bin.calllogs.R
import com.bin.calllogs.fragment.backup.FragBackupLocal

internal fun DashBoardActivity.showBackupSavedDialog() {
    val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
    if (fragment is FragBackupLocal) {
        fragment.getLocalData()
    }
    successDialog(getString(R.string.backup_saved))
}
