/*
 * Shows the Google Drive backups of the signed-in account and lets the user load them, open backup
 * settings or sign out. onAttach takes the hosting DashBoardActivity and its AppSession, and
 * onCreateView sets up the toolbar, buttons and list adapter before calling
 * setGoogleDriveDataUI(true). If a sign-in name is stored, that call runs getCloudData.
 * getCloudData asks the activity's remoteBackup for the backup files and registers a listener for
 * them; the listener turns each file into a JSONObject on a worker thread and hands the list to
 * the adapter on the UI thread. Most members dereference mActivity and mSession with !!, so the
 * fragment works only when attached to a DashBoardActivity.
 */
package com.bin.calllogs.fragment.backup

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCloudBackupAdapters
import com.bin.calllogs.databinding.FragGdriveBackupBinding
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Config
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import java.util.concurrent.Executors

import org.json.JSONObject

class FragGdriveBackup : Fragment(), View.OnClickListener {
    private lateinit var binding: FragGdriveBackupBinding
    /**
     * Set only when the host is a DashBoardActivity; otherwise every later !! use throws.
     */
    private var mActivity: DashBoardActivity? = null
    private var mSession: AppSession? = null
    private var mType: String? = ""
    /**
     * Built in onCreateView; both a list load and a logout replace its contents.
     */
    private var fragAllBackupListAdapters: FragCloudBackupAdapters? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The toolbar text and the settings icon both open the same screen 21 with an empty
            // bundle.
            R.id.tvRight -> mActivity!!.displayViewOther(21, Bundle())
            R.id.ivSettings -> mActivity!!.displayViewOther(21, Bundle())
            R.id.tvLogout -> dialogLogout()
            R.id.ivLeft ->  requireActivity().supportFragmentManager.popBackStack()

            R.id.btLogin -> {
                // Writes the same shared login-purpose value that setGoogleDriveDataUI writes
                // before loading.
                Config.mDriveLoginFor = "get_cloud_backup"
                getCloudData()
            }
        }
    }

    /**
     * On Done, signs out of the Google client, clears the stored sign-in fields, shows the login
     * card and empties the list; Skip only closes the dialog.
     */
    private fun dialogLogout() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity)
        val layoutInflater =
            mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customLayout = layoutInflater.inflate(R.layout.drive_logout, null)
        builder.setView(customLayout)
        val dialog = builder.create()
        if (dialog != null && dialog.isShowing()) {
            return
        }

        val buttonSkip = customLayout.findViewById<Button>(R.id.btnSkip)
        val buttonDone = customLayout.findViewById<Button>(R.id.btnDone)
        val linerMain = customLayout.findViewById<LinearLayout>(R.id.linerMain)

        val window = dialog.window
        // A transparent window lets the inset drawable on linerMain decide the visible shape of
        // the dialog.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val background = ContextCompat.getDrawable(mActivity!!, R.drawable.dialog_background_inset)
        linerMain.background = background

        buttonDone.setOnClickListener {
            dialog.dismiss()
            GoogleSignIn.getClient(requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN)
                .signOut()
            // A blank signName makes later setGoogleDriveDataUI calls show the login card.
            mSession!!.signName = ""
            mSession!!.signEmail = ""
            mSession!!.signType = ""
            binding.llBody.visibility = View.GONE
            binding.cvCard2.visibility = View.VISIBLE
            fragAllBackupListAdapters!!.updateList(ArrayList(), "")
        }
        buttonSkip.setOnClickListener {

            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * mCallSync is false when this runs after a list load, so the header refreshes without
     * starting another load.
     */
    private fun setGoogleDriveDataUI(mCallSync: Boolean) {
        // An empty or null name both count as signed out.
        if (mSession!!.signName == "" || mSession!!.signName == null) {
            binding.llBody.visibility = View.GONE
            binding.cvCard2.visibility = View.VISIBLE
        } else {
            binding.llBody.visibility = View.VISIBLE
            binding.cvCard2.visibility = View.GONE

            binding.tvName.text = mSession!!.signName
            binding.tvEmail.text = mSession!!.signEmail

            Config.mDriveLoginFor = "get_cloud_backup"
            if (mCallSync) {

                getCloudData()
            }
        }
    }

    fun getCloudData() {

        val key = "Backup"
        val backupListJson = ArrayList<JSONObject>()
        // Asks for the file list; the results arrive through the listener registered next.
        mActivity!!.remoteBackup!!.connectToDrive("getBackupFiles", "")


        mActivity!!.remoteBackup!!.setCloudBackupListener { items ->
            if (!mActivity!!.isFinishing) {
                // The progress dialog needs an attached fragment for requireActivity, so it is
                // skipped when detached.
                if (isAdded) ProgressBarCommon.showDialog(requireActivity())


                // Build the list entries off the main thread, then show them on the UI thread
                val listExecutor = Executors.newSingleThreadExecutor()
                listExecutor.execute(Runnable {


                    try {
                        // A null result leaves backupListJson empty, and the UI step then shows
                        // the no-data view.
                        if (items != null) {

                            for (i in 0 until items!!.size) {

                                val item = items!![i]
                                // Each entry has its own try, so a bad entry is logged and skipped
                                // and the rest still load.
                                try {
                                val fileId = item.id
                                val fileName = item.name
                                val modifiedTime = item.modifiedTime.toString()
                                val formattedDate = when {

                                    // For names starting with "Backup", the session keeps the
                                    // 24-hour form as backupUploadTime whatever the user's
                                    // setting, and the last such file in the list wins. For
                                    // example, with "Backup_a" then "Backup_b", the stored time is
                                    // Backup_b's. The date shown in the list still follows
                                    // has24HoursFormat.
                                    fileName.startsWith(key) -> {
                                        mSession!!.backupUploadTime = UtilityKotlin.formatDriveTimestamp24(modifiedTime)
                                        if (mSession!!.has24HoursFormat) {
                                        UtilityKotlin.formatDriveTimestamp24((modifiedTime))

                                    } else {
                                        UtilityKotlin.formatDriveTimestamp12((modifiedTime))

                                    }}


                                    else -> if (mSession!!.has24HoursFormat) {
                                        UtilityKotlin.formatDriveTimestamp24((modifiedTime))

                                    } else {
                                        UtilityKotlin.formatDriveTimestamp12((modifiedTime))

                                    }
                                }

                                // Each entry has the id, name, formatted date and a fixed "Google
                                // Drive" type for the adapter.
                                val mainObj = JSONObject()
                                mainObj.put("id", fileId)
                                mainObj.put("name", fileName)
                                mainObj.put("date", formattedDate)
                                mainObj.put("type", "Google Drive")
                                backupListJson.add(mainObj)
                                } catch (e: Exception) {
                                    Log.e("FragGdriveBackup", "Could not read backup entry", e)
                                }


                            }

                        }
                    } catch (e: Exception) {
                    }


                    // Views and the adapter are touched only here on the UI thread. isAdded guards
                    // against the fragment being detached while the worker ran.
                    mActivity!!.runOnUiThread {
                        if (isAdded) {
                            ProgressBarCommon.dismissDialog()
                            // Passing false refreshes the name and email header without running
                            // getCloudData again.
                            setGoogleDriveDataUI(false)
                            if (backupListJson.isNotEmpty()) {

                                binding.linerNoData.visibility = View.GONE
                                fragAllBackupListAdapters!!.updateList(backupListJson, "")

                            } else {
                                // An empty result leaves the adapter's earlier items in place and
                                // only shows the no-data view.
                                binding.linerNoData.visibility = View.VISIBLE


                            }
                        }
                    }


                })
                // shutdown still lets the one queued task finish, then ends the thread, so each
                // load uses its own short-lived executor.
                listExecutor.shutdown()
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_gdrive_backup, container, false)

        if (arguments != null && arguments!!.containsKey("type")) {

            mType = arguments!!.getString("type")

        }

        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.contentToolbar.tvRight.setOnClickListener(this)
        binding.contentToolbar.tvRight.text = getString(R.string.backup_now)

        binding.contentToolbar.tvRight.setTextColor(
            ContextCompat.getColor(requireActivity(), R.color.bodyActiveColor)
        )


        binding.contentToolbar.tvToolbarTitle.text = getString(R.string.cloud_backup)

        // The "backup now" action shows only when an email is stored.
        if (mSession!!.signEmail.isEmpty()) {
            binding.contentToolbar.tvRight.visibility = View.GONE

        } else {
            binding.contentToolbar.tvRight.visibility = View.VISIBLE
        }
        binding.tvLogout.setOnClickListener(this)
        binding.btLogin.setOnClickListener(this)
        binding.ivSettings.setOnClickListener(this)

        binding.recycleView.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the no-data view and an item callback that does nothing.
        fragAllBackupListAdapters = FragCloudBackupAdapters(
            activity,
            this, binding.linerNoData,
            ArrayList(),

            ) { _ ->
        }
        binding.recycleView.adapter = fragAllBackupListAdapters
        // Shows the body first; setGoogleDriveDataUI below switches to the login card if no name
        // is stored.
        binding.llBody.visibility = View.VISIBLE
        binding.cvCard2.visibility = View.GONE

        binding.tvName.text = mSession!!.signName
        binding.tvEmail.text = mSession!!.signEmail
        // Passing true makes a signed-in user's backup list load as soon as the screen opens.
        setGoogleDriveDataUI(true)
        return binding.root

    }

    override fun onStart() {
        super.onStart()
        // Hides the activity's cvCard while this fragment is started.
        mActivity!!.binding.cvCard.visibility = View.GONE

    }


}
