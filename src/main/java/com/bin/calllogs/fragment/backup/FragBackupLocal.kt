/*
 * Shows the call-log backups saved in the local database and lets the user create a new backup or
 * pick a file to restore. onCreateView wires the buttons and an empty adapter, then getLocalData
 * fills the list on a background thread. Creating a backup runs through onClick's permission
 * check, then confirmationDailog, then localBackUp, which serializes every call row to JSON,
 * inserts a Backup row and writes a text file under Downloads/CallG, then offers a cloud upload in
 * backupDialog. permissionRequestCode is set before each permission launch so the launcher's
 * callback can resume the create or the restore path.
 */
package com.bin.calllogs.fragment.backup

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragBackupsAdapters
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragBackupLocalBinding
import com.bin.calllogs.db.Backup
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Config
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

class FragBackupLocal : Fragment(), View.OnClickListener {
    private lateinit var binding: FragBackupLocalBinding
    /**
     * Set in onAttach only when the host is a DashBoardActivity; every later use dereferences it
     * with !!.
     */
    private var mActivity: DashBoardActivity? = null
    private var mSession: AppSession? = null
    private var mApplication: AppApplication? = null
    /**
     * Replaced wholesale by query results on background threads, then reversed and handed to the
     * adapter on the UI thread.
     */
    private var backupsList : MutableList<Backup> = java.util.ArrayList()
    private var mFileSave: File? = null
    private var fragAllBackupListAdapters: FragBackupsAdapters? = null
    /**
     * 11 resumes the create-backup path after a permission grant; any other value, 12 in onClick,
     * resumes the restore path.
     */
    private var permissionRequestCode = 11

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.frag_backup_local, container, false)
        backupsList = ArrayList()
        binding.btCreateBackup.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.btRestore.setOnClickListener(this)
        binding.recycleView.setLayoutManager(LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
        // The adapter starts empty with a no-op item callback; getLocalData supplies its rows.
        fragAllBackupListAdapters = FragBackupsAdapters(getActivity(), this, binding, ArrayList()) { position: Int -> }
        binding.recycleView.setAdapter(fragAllBackupListAdapters)
        getLocalData()
        return binding.root
    }

    /**
     * Builds the "create backup?" confirmation; only the Confirm button triggers localBackUp.
     */
    private fun confirmationDailog(message: String) {

        if (requireActivity().window != null) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(getActivity())
            val inflaterService = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflaterService.inflate(R.layout.confirmation_dialog, null)

            builder.setView(v)
            val dialog = builder.create()
            if (dialog != null && dialog.isShowing) {
                return
            }

            val linerMain = v.findViewById<LinearLayout>(R.id.linerMain)
            val tvMessage = v.findViewById<TextView>(R.id.tvMessage)
            val btnCancel = v.findViewById<Button>(R.id.btnCancel)
            val btnConfirm = v.findViewById<Button>(R.id.btnConfirm)

            tvMessage.text = mActivity!!.getSpannedText(message)
            if (dialog != null) {
                // A transparent window lets the inset drawable set on linerMain below form the
                // visible dialog shape.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            linerMain.background = ContextCompat.getDrawable(
                mActivity!!, R.drawable.dialog_background_inset
            )

            btnCancel.setOnClickListener { v1: View? -> dialog.dismiss() }

            btnConfirm.setOnClickListener { v1: View? ->
                localBackUp()
                dialog.dismiss()
            }


            dialog.show()
        }

    }
    /**
     * Shows a progress dialog, reads backup rows on a single-thread executor and posts the result
     * to the UI thread. Rows are shown in reverse DAO order, so [A, B, C] appears as C, B, A. On
     * an empty result only tvNoMessage is shown and the adapter keeps its earlier rows.
     */
    fun getLocalData() {
        val activity = requireActivity()
        ProgressBarCommon.showDialog(activity)
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            backupsList  = DatabaseClient.getInstance(activity).appDatabase
                .backupDao().getBackupWithoutData()
            mActivity!!.runOnUiThread {
                ProgressBarCommon.dismissDialog()
                if (backupsList.size > 0) {
                    backupsList.reverse()
                    fragAllBackupListAdapters!!.updateList(backupsList, "")
                    binding.tvNoMessage.visibility = View.GONE
                } else {
                    binding.tvNoMessage.visibility = View.VISIBLE
                }
            }
        }
        // shutdown lets the queued task finish and then ends the thread; each call makes its own
        // executor.
        executorService.shutdown()
    }

    private fun localBackUp() {
        val executorService = Executors.newSingleThreadExecutor()
        executorService.execute {
            try {
                // The same JSON string is stored in the database row, written to the file and
                // passed to backupDialog.
                val backups = Utils.convertIntoJSONArray(`DatabaseClient`.getInstance(requireActivity()).appDatabase
                        .callssDao().getAll()
                ).toString()


                // One Calendar instance means the display date, the row name and the filename all
                // share the same instant.
                val calendar = Calendar.getInstance()
                val format = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)
                val format2 = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm), Locale.ENGLISH)
                val date = format.format(calendar.time)
                var formatted = format2.format(calendar.time)
                // Spaces and hyphens from the resource-defined pattern become underscores, keeping
                // the filename free of both.
                formatted = formatted.replace(" ", "_")
                formatted = formatted.replace("-", "_")
                val backup = Backup()
                // The name is "Backup_" plus epoch milliseconds, e.g. 1000 ms gives "Backup_1000".
                val name = "Backup_" + calendar.timeInMillis
                backup.backupName = name
                backup.backDateTime = date
                backup.backupType = "Phone Storage"
                backup.backData = backups
                backup.gdriveID = ""
                // The row is inserted before the file is written. If the file step then throws,
                // the row stays and the catch shows an error.
                DatabaseClient.getInstance(requireActivity()).appDatabase.backupDao()
                        .insert(backup)
                val filename = "backup_$formatted.txt"
                val dirPath: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/CallG/")
                if (!dirPath.isDirectory) {
                    // The result of mkdirs is ignored. If the directory cannot be made, the
                    // failure shows up as an exception from createNewFile or FileWriter.
                    dirPath.mkdirs()
                }
                mFileSave = File(dirPath, filename)
                // If a file with this name already exists, createNewFile returns false and
                // FileWriter truncates and overwrites it.
                mFileSave!!.createNewFile()
                val writer: Writer = FileWriter(mFileSave)
                // The finally block closes the writer even when append or flush throws.
                try {
                    writer.append(backups)
                    writer.flush()
                } finally {
                    writer.close()
                }


                // Re-queried after the insert so the refreshed list includes the new backup.
                backupsList = DatabaseClient.getInstance(requireActivity()).appDatabase
                    .backupDao().getBackupWithoutData()

                requireActivity().runOnUiThread {
                    backupDialog(name, backups)
                    if (backupsList.size > 0) {
                        backupsList.reverse()
                        fragAllBackupListAdapters!!.updateList(backupsList, "")
                        binding.tvNoMessage.visibility = View.GONE
                    } else {
                        binding.tvNoMessage.visibility = View.VISIBLE
                    }
                }
            }  catch (e: Exception) {
                // requireActivity throws once the fragment is detached, so the error message is
                // posted only while the fragment is added.
                if (this@FragBackupLocal.isAdded) {
                    requireActivity().runOnUiThread {
                        mActivity!!.dailogMessage("Backup", getString(R.string.something_went_wrong))
                    }
                }
            }
        }
        executorService.shutdown()
    }

    /**
     * Started on the activity with request code 501, so the chosen file is delivered to the
     * activity's result handling rather than to this fragment.
     */
    private fun openFileChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("*/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val chooseFile = Intent.createChooser(intent, getString(R.string.select_backup_file))
        requireActivity().startActivityForResult(chooseFile, 501)
    }
    /**
     * Opens this app's system details page, where the user can grant the denied storage permission
     * by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Registered in a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires. One granted permission among those requested is enough
     * to continue.
     */
    private val rqPermission: ActivityResultLauncher<Array<String>> = registerForActivityResult(  ActivityResultContracts.RequestMultiplePermissions()  )  {
        if (it.containsValue(true)) {
            Log.e("DB","PERMISSION GRANTED")
            when(permissionRequestCode){
                11 -> {
                    confirmationDailog(getString(R.string.do_you_want_to_create_backup))
                }
                else -> {
                    openFileChooser()
                }
            }
        } else  showSettingsDialog()
    }
    /**
     * Shown when every requested permission was denied. It offers a path to settings or a cancel
     * that does nothing further.
     */
    private fun showSettingsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(
                getString(R.string.goto_settings)
        ) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
                getString(R.string.Cancel)
        ) { dialog, which -> dialog.cancel() }
        builder.show()
    }


    /**
     * Offers to upload a backup just created. Done stores the JSON in
     * AppApplication.sAllBackupData and sets Config.mDriveLoginFor before calling gDriveBackup, so
     * those shared fields are set by the time the upload starts. A null backupData throws at the
     * !!.
     */
    fun backupDialog(uniqueName: String?, backupData: String?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity)
        val inflaterService =
            mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = inflaterService.inflate(R.layout.dialog_backup_upload, null)
        builder.setView(v)
        val dialog = builder.create()
        if (dialog != null && dialog.isShowing) return
        val linerMain = v.findViewById<LinearLayout>(R.id.linerMain)
        val btnSkip = v.findViewById<Button>(R.id.btnSkip)
        val btnDone = v.findViewById<Button>(R.id.btnDone)


        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        linerMain.background = ContextCompat.getDrawable(
                mActivity!!, R.drawable.dialog_background_inset)

        btnDone.setOnClickListener { v1 ->
            dialog.dismiss()
            AppApplication.sAllBackupData = backupData!!
            Config.mDriveLoginFor = "create_cloud_backup"
            mActivity!!.gDriveBackup(uniqueName)
        }

        btnSkip.setOnClickListener { v1 -> dialog.dismiss() }



            dialog.show()

    }

    /**
     * mSession and mApplication are filled only for a DashBoardActivity host; any other host
     * leaves all three fields null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            this.mActivity = context
            mSession = AppSession.getInstance(this.mActivity!!)
            mApplication = this.mActivity!!.getApplication() as AppApplication
        }
    }


    override fun onStart() {
        super.onStart()
        // Hides the host's card each time this fragment becomes visible.
        mActivity!!.binding.cvCard.visibility = View.GONE
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btCreateBackup -> {
                // The runtime storage check applies only on API 29 and below. Newer versions go
                // straight to the confirmation.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionRequestCode = 11
                        rqPermission.launch(UtilityKotlin.getFilePermissionsList())
                        return
                    }
                }
                confirmationDailog(getString(R.string.do_you_want_to_create_backup))
            }

            R.id.btRestore ->
            {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    // Restore checks read permission, while create checks write permission, but
                    // both request the same list from UtilityKotlin.getFilePermissionsList.
                    if (ContextCompat.checkSelfPermission(mActivity!!,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                        permissionRequestCode = 12
                        rqPermission.launch(UtilityKotlin.getFilePermissionsList())
                        return
                    }
                }
                openFileChooser()
            }
             R.id.ivBack ->
            {
                // Returns to the previous fragment on the activity's back stack.
                requireActivity().supportFragmentManager.popBackStack()
            }


        }
    }


}
