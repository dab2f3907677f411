/*
 * Uploads text backups to Google Drive and lists, downloads or deletes earlier ones, chosen by a
 * command string passed to connectToDrive. connectToDrive stores the command and file id, starts
 * Google sign-in when no account or stored email is found, and otherwise builds a Drive client
 * from the email and account type in AppSession and hands off to cloudProcess. cloudProcess does
 * the Drive calls on a background thread and then calls the listener for that command, on the UI
 * thread behind a progress dialog when a DashBoardActivity was given. Listeners are dereferenced
 * with !!, so the one a command uses must be set before that command runs.
 */
package com.bin.calllogs.fragment.backup

import android.accounts.Account
import android.content.Context
import android.os.StrictMode
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.DriveServiceHelper
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.listener.CloudBackupDeleteListener
import com.bin.calllogs.utils.listener.CloudBackupListener
import com.bin.calllogs.utils.listener.CloudCreateFileListener
import com.bin.calllogs.utils.listener.CloudDonwloadListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.ByteArrayContent
import com.google.api.client.http.HttpResponseException
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.model.File
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar
import java.util.concurrent.Executors
import kotlin.text.Charsets

/**
 * Each instance keeps its own Drive client, pending command and file list, so these are shared
 * between connectToDrive and the worker thread started by cloudProcess.
 */
class RemoteGDrive {
    private var mContext: Context? = null
    private var mDashboardActivity: DashBoardActivity? = null
    /**
     * Id of the Drive file that the download and delete commands act on.
     */
    private var mID: String? = ""

    private var mDriveServiceHelper: DriveServiceHelper? = null
    private var mDRive: com.google.api.services.drive.Drive? = null

    private var mCloudCreateListener: CloudCreateFileListener? = null
    private var mCloudBackupListener: CloudBackupListener? = null
    private var mCloudBackupDeleteListener: CloudBackupDeleteListener? = null
    private var mCloudDownloadListener: CloudDonwloadListener? = null

    private var mCloudType: String? = null
    /**
     * Written on the worker thread by the getBackupFiles command and handed to both the backup
     * listener and the caller of connectToDrive.
     */
    private var mFileList: MutableList<File>? = null

    /**
     * With an activity, cloudProcess shows the progress dialog and calls listeners on the UI
     * thread, and signIn can launch the sign-in screen.
     */
    constructor(dashboardActivity: DashBoardActivity?) {
        mDashboardActivity = dashboardActivity
        mContext = dashboardActivity
    }

    /**
     * Without an activity, listeners run on the worker thread, and signIn launches nothing because
     * the activity is null.
     */
    constructor(context: Context?) {
        mContext = context
    }

    fun setCloudCreateFileListener(cloudCreateFileListener: CloudCreateFileListener?) {
        mCloudCreateListener = cloudCreateFileListener
    }

    fun setCloudBackupListener(cloudBackupListener: CloudBackupListener?) {
        mCloudBackupListener = cloudBackupListener
    }

    fun setCloudBackDeleteListener(cloudBackupDeleteListener: CloudBackupDeleteListener?) {
        mCloudBackupDeleteListener = cloudBackupDeleteListener
    }

    fun setCloudDownloadListener(cloudDownloadListener: CloudDonwloadListener?) {
        mCloudDownloadListener = cloudDownloadListener
    }


    /**
     * The sign-in screen is started with request code 0, and its result goes to the activity
     * rather than to this class.
     */
    private fun signIn() {
        val signInClient = buildGoogleSignInClient()
        mDashboardActivity?.startActivityForResult(signInClient.signInIntent, 0)
    }

    /**
     * The drive.file scope limits Drive access to files that the app created or opened, which is
     * why listings here only see the app's own backups and folder.
     */
    private fun buildGoogleSignInClient(): GoogleSignInClient {
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
                .build()
        return GoogleSignIn.getClient(mContext!!, signInOptions)
    }

    fun connectToDrive(cloudType: String, mID: String?): List<File>? {
        // Calling with "sing_done" leaves the command and id from the earlier call in place, so
        // that pending command runs once an account is available.
        if (cloudType != "sing_done") {
            mCloudType = cloudType
            this.mID = mID
        }
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        val session: AppSession = AppSession.getInstance(mContext)
        val account = GoogleSignIn.getLastSignedInAccount(mContext!!)
        // With no signed-in account, the stored sign-in details are cleared and no Drive work runs
        // on this call.
        if (account == null) {
            signIn()
            session.signEmail = ""
            session.signName = ""
            session.signType = ""
        } else {
            // An account without a stored email is also sent back to sign-in, since the credential
            // is built from the session email, not from the signed-in account object.
            if (session.signEmail != "" && session.signEmail != null) {
                val credential = GoogleAccountCredential.usingOAuth2(
                    mContext,
                    setOf("https://www.googleapis.com/auth/drive.file")
                )
                val mAccount = Account(session.signEmail, session.signType)
                credential.selectedAccount = mAccount
                val drive = com.google.api.services.drive.Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory(),
                    credential
                )
                    .setApplicationName("CallLogs Backup")
                    .build()
                mDRive = drive
                // The helper is created here, but every Drive call in this class goes through
                // mDRive directly.
                mDriveServiceHelper = DriveServiceHelper(drive)
                if (mDashboardActivity != null) {
                    cloudProcess(true)
                } else {
                    cloudProcess(false)
                }
            } else {
                signIn()
            }
        }
        // The background work has not finished yet, so this returns whatever mFileList held from
        // an earlier getBackupFiles run, or null.
        return mFileList
    }

    private fun cloudProcess(isUI: Boolean) {
        if (isUI) {
            ProgressBarCommon.showDialog(mDashboardActivity!!)
        }
        // The command and id are copied so the worker uses the values from this call even if
        // connectToDrive changes the fields before it runs.
        val cloudType = mCloudType
        val fileId = mID

        // A new single-thread executor is made per call, and shutdown below lets the queued task
        // finish before its thread ends.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(Runnable {
            var file = File()
            // An empty msg means success. Download and login always end with an empty msg,
            // whatever happened.
            var msg = "Failed, No backup found"
            // The backup folder is looked up first and created only when no folder of that name is
            // found; an upload happens only once a folder id is known.
            if (cloudType == "create_backup") {
                val cloudFolderID = getCloudFolderID()
                if (cloudFolderID != "") {

                    file = insertFileIntoFolder(cloudFolderID, cloudType)
                    msg = ""

                } else {
                    val cloudFolderID = createCloudFolder()
                    if (cloudFolderID != "") {
                        file = insertFileIntoFolder(cloudFolderID, cloudType)
                        msg = ""

                    } else {
                        msg = "Failed, Please try again later"
                    }
                }
            } else if (cloudType == "regular_backup") {
                try {
                    // Uploads a new file named callG_backup, then deletes only the first file of
                    // that name found before the upload. This keeps one rolling regular backup.
                    val query = "name = '" + "callG_backup" + "'"
                    val result = mDRive!!.files().list().setQ(query).execute()
                    // The name search is not limited to the backup folder, so any non-trashed or
                    // trashed file with that name the app can see may be picked as the old one.
                    val oldFile = if (result.getFiles().isNotEmpty()) result.files[0] else null
                    val cloudFolderID = getCloudFolderID()
                    if (cloudFolderID.isNotEmpty()) {
                        file = insertFileIntoFolder(cloudFolderID, cloudType)
                        msg = ""

                    } else {
                        val cloudFolderID = createCloudFolder()
                        if (cloudFolderID.isNotEmpty()) {
                            file = insertFileIntoFolder(cloudFolderID, cloudType)
                            msg = ""

                        } else {
                            msg = "Failed, Please try again later"
                        }
                    }
                    // An upload that failed returns a File with no id, so the older backup is kept
                    // instead of being deleted.
                    if (oldFile != null && file.id != null) {
                        mDRive!!.files().delete(oldFile.id).execute()
                    }
                } catch (e: Exception) {
                    msg = ""
                }

            } else if (cloudType == "getBackupFiles") {
                val folderId = getCloudFolderID()
                if (folderId != "") {

                    mFileList = getAllFiles(folderId)
                    // An empty folder keeps the "No backup found" text in msg, but only the list,
                    // not msg, reaches the listener.
                    if (mFileList!!.isNotEmpty()) {
                        msg = ""
                    }
                }
            } else {
                msg = ""
                if (cloudType == "download") {
                    // A missing or empty id skips the download, and no listener is called for this
                    // command.
                    if (fileId != null && fileId != "") {
                        downloadFiles(fileId)
                    }
                } else if (cloudType == "delete") {
                    try {
                        if (fileId != null) {
                            mDRive!!.files().delete(fileId).execute()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // A file already gone from Drive counts as deleted.
                        if ((e as? HttpResponseException)?.statusCode != 404) {
                            msg = "Failed, Please try again later"
                        }
                    }

                } else if (cloudType == "login") {
                    println()
                }
            }
            if (isUI) {
                mDashboardActivity!!.runOnUiThread(Runnable {
                    ProgressBarCommon.dismissDialog()
                    when (cloudType) {
                        "create_backup" -> {
                            // On a failed upload this File has a null id and no name, which is how
                            // the listener can tell success from failure.
                            mCloudCreateListener!!.cloudCreateFile(file)
                        }
                        "regular_backup" -> {
                            mCloudCreateListener!!.cloudCreateFile(file)
                        }
                        "getBackupFiles" -> {
                            mCloudBackupListener!!.cloudBackFiles(mFileList)
                        }
                        "download" -> {
                        }
                        "delete" -> {
                            // The delete listener gets an empty string on success or a failure
                            // text.
                            mCloudBackupDeleteListener!!.cloudBackFiles(msg)
                        }
                        "login" -> {
                        }
                    }
                })
            } else {
                when (cloudType) {
                    "create_backup" -> {
                        mCloudCreateListener!!.cloudCreateFile(file)
                    }
                    "regular_backup" -> {
                        mCloudCreateListener!!.cloudCreateFile(file)
                    }
                    "getBackupFiles" -> {
                        mCloudBackupListener!!.cloudBackFiles(mFileList)
                    }
                    "download" -> {
                    }
                    "delete" -> {
                        mCloudBackupDeleteListener!!.cloudBackFiles(msg)
                    }
                    "login" -> {
                    }
                }
            }
        })
        executor.shutdown()

    }

    /**
     * Uploads AppApplication.sAllBackupData as a UTF-8 plain-text file into the given folder, with
     * the device name as its description. A regular backup always uses the fixed name
     * callG_backup; any other command uses "backup_" followed by the current time in milliseconds.
     * Any exception is printed and an empty File is returned.
     */
    private fun insertFileIntoFolder(folderId: String, cloudType: String?): File {
        var result: File = File()
        val calendar = Calendar.getInstance()
        val metadata: File = File()
        val fileName =
            if (cloudType == "regular_backup") "callG_backup" else "backup_" + calendar.getTimeInMillis()
        metadata.name = fileName
        metadata.description = UtilityKotlin.getDeviceName(mContext!!)
        metadata.mimeType = "text/plain"
        metadata.parents = listOf(folderId)
        try {
            val allBackupData = AppApplication.sAllBackupData
            val content = ByteArrayContent(
                "text/plain",
                allBackupData.toByteArray(Charsets.UTF_8)
            )
            // Only the id is requested back, so the name is copied onto the result by hand on the
            // next line for the listener.
            result = mDRive!!.files().create(metadata, content).setFields("id").execute()
            result.name = fileName;
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Creates a folder named "CallLogs Backup" with no parent, so it lands in the Drive root;
     * returns its id, or an empty string if the request fails.
     */
    private fun createCloudFolder(): String {
        var idFolder = ""
        try {
            val folderMeta = File()
            folderMeta.name = "CallLogs Backup"
            folderMeta.mimeType = "application/vnd.google-apps.folder"
            val folder: File = mDRive!!.files().create(folderMeta).setFields("id").execute()
            idFolder = folder.id
        } catch (e: Exception) {
            println()
            idFolder = ""
        }

        return idFolder
    }

    /**
     * Reads only the first page of non-trashed folders, and if several are named "CallLogs Backup"
     * the last one listed wins. Returns an empty string when none is found or the request fails.
     */
    private fun getCloudFolderID(): String {
        var folderId = ""
        try {
            val result = mDRive!!.files().list()
                .setQ("mimeType='application/vnd.google-apps.folder' and trashed = false")
                .setSpaces("drive")
                .setFields("nextPageToken, files(id, name)")
                .execute()
            if (result != null) {
                for (i in result.files.indices) {
                    if (result.files[i]
                            .name == "CallLogs Backup"
                    ) {
                        folderId = result.files[i].id

                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The session keeps the first folder id it receives; later lookups never replace a
            // non-empty stored value.
            if (mContext != null) {
                if (AppSession.getInstance(mContext).googleDriveFolderId.isEmpty()) {
                    AppSession.getInstance(mContext).googleDriveFolderId = folderId
                }
            }
        }
        return folderId
    }

    /**
     * Follows nextPageToken until the listing has no more pages. If a request throws, the files
     * collected from earlier pages are still returned.
     */
    private fun getAllFiles(folderId: String): MutableList<File> {
        val result = mutableListOf<File>()
        try {
            // Trashed files are left out. Every page of the listing is read.
            val q = "'$folderId' in parents and trashed = false"
            var pageToken: String? = null
            do {
                val fileList = mDRive!!.files().list().setQ(q).setPageToken(pageToken)
                    .setFields("nextPageToken, files(id, name, description, createdTime, modifiedTime)").execute()
                if (fileList!!.files.size > 0) {
                    for (file in fileList.files) {
                        result.add(file)
                    }
                }
                pageToken = fileList.nextPageToken
            } while (pageToken != null)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Reads the whole file as text and passes it to the download listener on the worker thread,
     * even when an activity was given. Lines are appended without their line breaks, so for
     * example the lines "a" and "b" arrive as "ab".
     */
    private fun downloadFiles(downloadFileId: String) {
        try {
            val inputStream: InputStream =
                mDRive!!.files().get(downloadFileId).executeMediaAsInputStream()
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val stringBuilder = StringBuilder()
            bufferedReader.use { reader ->
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
            val allBackupData = stringBuilder.toString()
            mCloudDownloadListener!!.cloudDownloadFiles(allBackupData)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
