/*
 * Backs up every stored call as a JSON array in a plain-text Drive file, run as a WorkManager
 * coroutine job. doWork first loads the session, device name and Drive client, then runs
 * setupDriveForBackup only when a sign-in email is stored and auto backup is enabled. That step
 * picks the folder and file ids from the ids cached in AppSession, then a name search, then a new
 * folder or file, and overwrites or uploads the content. Resolved ids are written back to the
 * session so later runs can update directly. A 404 on update clears the cached ids and runs the
 * whole resolution again.
 */
package com.bin.calllogs.utils.workmanager

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Extensions
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltWorker
class BackupWorkerDaily(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Assigned at the start of doWork; setupDriveForBackup and updateFileToDrive read these, so
     * they must not run before doWork sets them.
     */
    lateinit var mSession: AppSession
    lateinit var deviceName:String
    lateinit var mDrive: Drive

    companion object {
        var mType: String = "normal"
        /**
         * Shared by all instances; gives an English day, abbreviated month, four-digit year and
         * 24-hour time text that is stored as the last upload time.
         */
        @SuppressLint("SimpleDateFormat")
        val reformat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH)
    }

    private fun getFileIdInFolder(drive: Drive, folderId: String, name: String): String? {
        // escape quotes and backslashes so values can't break out of the Drive query literals
        val safeFolderId = folderId.replace("\\", "\\\\").replace("'", "\\'")
        // Backslashes are doubled before quotes are escaped so the backslash added for a quote is
        // not doubled again; a\b'c becomes a\\b\'c.
        val safeName = name.replace("\\", "\\\\").replace("'", "\\'")
        val query = "'$safeFolderId' in parents and name='$safeName' and trashed=false"
        try {
            val result = drive.files().list()
                .setQ(query)
                .setFields("files(id, name)")
                .execute()

            // When several files share the name, only the first one listed is used; null means
            // none matched or the listing threw.
            val files = result.files
            return if (files.isNotEmpty()) {
                files[0].id
            } else {
                null
            }
        } catch (e: IOException) {
            println("Error checking file: ${e.message}") // Log error
            return null
        }
    }

    /**
     * Keeps the id of the last non-trashed folder named CallLogs Backup. The finally block creates
     * the folder whenever none was kept, including after a failed listing. Returns an empty string
     * if creation also fails.
     */
    private fun getOrCreateFolder(drive: Drive): String {
        var folderId = ""
        try {
            val result = drive.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and trashed = false")
                .setSpaces("drive")
                .setFields("nextPageToken, files(id, name)")
                .execute()

            result?.files?.forEach { file ->
                if (file.name == "CallLogs Backup") {
                    folderId = file.id
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Create folder if not found
            if (folderId.isEmpty()) {
                try {
                    val folderMetadata = File().apply {
                        name = "CallLogs Backup"
                        mimeType = "application/vnd.google-apps.folder"
                    }
                    folderId = drive.files().create(folderMetadata)
                        .setFields("id")
                        .execute()
                        .id
                } catch (e: Exception) {
                    println()
                }
            }
        }
        return folderId
    }

    /**
     * Uses the device name as the file description. Returns the new id, or an empty string on any
     * exception.
     */
    private fun newUploadFile(drive: Drive, content: String, folderId: String, fileName: String): String {
        return try {
            val fileMetadata = File().apply {
                name = fileName
                description = UtilityKotlin.getDeviceName(applicationContext)
                mimeType = "text/plain"
                parents = listOf(folderId)
            }

            val contentStream = content.toByteArray()
            val file = drive.files().create(fileMetadata, ByteArrayContent("text/plain", contentStream))
                .setFields("id")
                .execute()

            file.name = fileName
            file.id
        } catch (e: Exception) {
            ""
        }
    }


    @Throws(IOException::class)
    private fun setupDriveForBackup() {

        // check folder in app session if not found then create new folder
        val folderId = if (mSession.googleDriveFolderId.isEmpty()) {
            getOrCreateFolder(mDrive)
                .also { mSession.googleDriveFolderId = it }
        } else {
            mSession.googleDriveFolderId
        }


        // get calls as a JSON array string
        val content = Utils.convertIntoJSONArray(
            DatabaseClient.getInstance(applicationContext).appDatabase.callssDao().getAll()
        ).toString()

        // Without a cached file id, the backup name is looked up in the folder: an existing file
        // is overwritten, otherwise a new one is uploaded.
        if (mSession.googleDriveFileId.isEmpty()) { // if app session doesn't have file id under folder id
            val fileName = Extensions.backupName(applicationContext)
            var fileId = getFileIdInFolder(mDrive, folderId, fileName) //search by name under folder id

            if (fileId != null && fileId.isNotEmpty()) { //if file exists then add data to same file
                updateFileToDrive(
                    fileId,
                    mDrive,
                    content
                )
            } else {
                fileId = newUploadFile(
                    mDrive,
                    content,
                    folderId,
                    fileName
                ) // create new file and add data
            }
            // Also cached when the upload returned an empty string, so the next run takes the
            // lookup path again.
            mSession.googleDriveFileId = fileId


        } else {
            updateFileToDrive(
                mSession.googleDriveFileId,
                mDrive,
                content
            ) // else if file id exists in app session update that file
        }

        val calendarUpload = Calendar.getInstance()
        val uploadTime = reformat.format(calendarUpload.time)
        // Reached only when the upload path threw nothing; a new file that got no id (a failed
        // upload) leaves the previous time too.
        if (mSession.googleDriveFileId.isNotEmpty()) {
            mSession.backupUploadTime=uploadTime
        }

    }

    @Throws(IOException::class)
    private fun updateFileToDrive(fileId: String, drive: Drive, content: String) {
        try {
            // Null metadata replaces only the content; the name, parents and description stay as
            // they were.
            val updatedFile = drive.files().update(
                fileId,
                null,
                ByteArrayContent("text/plain", content.toByteArray())
            )
                .setFields("id")
                .execute()

            Log.d("backup_fileId", "backup updated: ${updatedFile.id}")
        } catch (e: GoogleJsonResponseException) {
            // A 404 means the cached id points to a missing file. Clearing all three ids makes the
            // repeated setup resolve the folder and file again from scratch.
            if (e.statusCode == 404) {
                Log.e("backup_DriveUpload", "File not found, retrying... Attempt ")
                // retry
                mSession.googleDriveFileId=""
                mSession.googleDriveFolderId=""
                mSession.googleDriveFileIdSecondry=""
                setupDriveForBackup()
            } else {
                // Other API errors, like IOException, reach doWork and lead to a retry.
                throw e
            }
        }
    }


    /**
     * Uses the IO dispatcher because the database read and the Drive calls block.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            mSession = AppSession.getInstance(applicationContext)
            deviceName = UtilityKotlin.getDeviceName(applicationContext)
            // The !! throws when no Drive client is returned; the catch below turns that into a
            // retry.
            mDrive = UtilityKotlin.getDriveInstance(applicationContext)!!

            // When not signed in or auto backup is off, the job succeeds without uploading.
            if (mSession.signEmail.isNotEmpty() && mSession.autoBackupEnable) {
                setupDriveForBackup()
            }
            return@withContext Result.success()
        }catch (e:Exception){
            e.printStackTrace()
            // Result.retry tells WorkManager to run the job again under its backoff policy.
            return@withContext Result.retry()
        }
    }




}
