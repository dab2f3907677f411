/*
 * Lets the user pick other phones whose call-log backups are in cloud storage, and imports those
 * phones' newer calls into the local database. getCloudPhoneSetList asks remoteBackup for the
 * backup files, builds one JSONObject per device name and hands the list to the adapter. Save runs
 * validateNewPhone, which queues the checked foreign entries in requiredBackupPhoneList with
 * pending flags in hashMapForBackup, and then schedules an upload job that reloads the list when
 * it succeeds. beforeDownloadGetFileId and downloadFileData call each other in turn, so once
 * started, the queued phones are downloaded one at a time.
 */
package com.bin.calllogs.fragment.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragMultiDevicesAdapters
import com.bin.calllogs.databinding.FragMultiDeviceSettingsBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.Config
import com.bin.calllogs.utils.CustomDialog
import com.bin.calllogs.utils.ProgressBarCommon
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.workmanager.ForegroundWorker
import java.io.IOException
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class FragMultiDeviceSettings : Fragment(), View.OnClickListener {


    private var mType: String? = ""
    private var mActivity: DashBoardActivity? = null
    private var mSession: AppSession? = null
    private var multiDevicesAdapters: FragMultiDevicesAdapters? = null
    /**
     * Phones chosen for download, in the order they were chosen. An entry's index is its key in
     * hashMapForBackup. Entries are only ever appended.
     */
    private val requiredBackupPhoneList =
        java.util.ArrayList<org.json.JSONObject>()
    /**
     * Download state per requiredBackupPhoneList index: false means pending and true means its
     * download has been started.
     */
    private val hashMapForBackup: HashMap<Int, Boolean> = HashMap()
    /**
     * Reset at the start of each listing, so this phone's own backup is added to the map at most
     * once.
     */
    private var isAlreadyMatched = false
    private lateinit var binding: FragMultiDeviceSettingsBinding




    /**
     * Finds the lowest index still flagged false, flips it to true and downloads that entry by its
     * "id" and "phoneName". For example, with flags {0:true, 1:false, 2:false}, index 1 is
     * downloaded. Its completion calls back here and picks index 2. Once every flag is true, the
     * loop finds nothing and the chain ends.
     */
    fun beforeDownloadGetFileId(){
        try {
            val hashSize = hashMapForBackup.size
            for (i in 0 until hashSize) {
                if (hashMapForBackup[i] == false) {
                    hashMapForBackup[i] = true
                    val jsonObject = requiredBackupPhoneList[i]
                    val fileid =jsonObject.optString("id")
                    val hashKey = jsonObject.optString("phoneName")
                    downloadFileData(fileid,hashKey)
                    break
                }
            }

        }catch (e: IOException) {
            e.printStackTrace()
        }

    }




    /**
     * Asks remoteBackup for the file and registers a listener that gets its contents as a JSON
     * array string. Only calls newer than the newest stored row for phoneName are imported, and
     * then the chain moves on to the next pending phone.
     */
    private fun downloadFileData(fileid:String,phoneName: String){
        mActivity!!.remoteBackup!!.connectToDrive("download",fileid)
        mActivity!!.remoteBackup!!.setCloudDownloadListener { data: String ->
            ProgressBarCommon.showDialog(requireActivity().applicationContext)
            CoroutineScope(Dispatchers.IO).launch {
                val con = requireActivity().applicationContext
                var isBreak = false
                val callslist:MutableList<Calls> = ArrayList()
                // Newest row already stored for this phone, or null if none. The query runs on the
                // IO dispatcher because it hits the database.
                val calls = DatabaseClient.getInstance(con).appDatabase.callssDao().getLastRowByDeviceName(phoneName)

                val jsonArray = JSONArray(data)
                for (m in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(m)
                    val call_id = jsonObject.optString("callId")
                    // calls is the newest row already stored for this phoneName and sets the lower
                    // bound for what gets imported. With no stored row, every row is imported.
                    val pre_call_id = calls?.callId
                    // Example: stored callId 100 and the array holds 105, 103, 100, 98. Then 105
                    // and 103 are collected, 100 matches and stops the loop, and 98 is never read.
                    // If the first row were 99, it would be skipped without stopping, because the
                    // list is still empty.
                    if (call_id != pre_call_id && (calls == null || call_id.toLong() > pre_call_id!!.toLong())) {

                        // This local calls shadows the stored row. The condition above has already
                        // used the stored row.
                        val calls = Calls()
                        calls.callId= jsonObject.optString("callId").toString()
                        calls.callDayTime          =jsonObject.optString("callDayTime")
                        calls.callDateInMilliSeconds = jsonObject.optString("callDateInMilliSeconds")
                        calls.callDurationInMilliSeconds =jsonObject.optString("callDurationInMilliSeconds")
                        calls.callDuration        =jsonObject.optString("callDuration")
                        calls.callerName             =jsonObject.optString("callerName")
                        calls.phNumber            =jsonObject.optString("phNumber")
                        calls.dir               =jsonObject.optString("dir")
                        calls.subscriptionId        =jsonObject.optString("subscription")
                        calls.callLogsUniueId       =jsonObject.optString("callLogsUniqueID")
                        // The location is the fixed text "geoLocation", not a value from the JSON.
                        calls.callLocation     ="geoLocation"
                        calls.tags       =jsonObject.optString("tags")
                         calls.notes       =jsonObject.optString("notes")
                        // Marks which phone the imported row came from.
                        calls.extra1         =phoneName
                        callslist.add(calls)
                    } else if (callslist.size > 0 || call_id == pre_call_id) {
                        // Stop once the already stored calls are reached
                        isBreak = true
                    }
                    if (isBreak) {
                        break
                    }
                }

                if (callslist.size > 0) {
                    // Newer calls are stored oldest first
                    callslist.reverse()
                    // Each row is inserted separately, so rows inserted before a failure stay
                    // stored.
                    for (i in 0 until callslist.size){
                        val item=callslist.get(i)
                        DatabaseClient.getInstance(con).appDatabase.callssDao().insert(item)
                    }

                }

                // The progress dialog and the next download step run on the main thread, after
                // every insert for this phone has finished.
                withContext(Dispatchers.Main) {
                    ProgressBarCommon.dismissDialog()
                    beforeDownloadGetFileId()
                }
            }
        }
    }



    /**
     * Lists the backup files and turns each one with a usable description into a JSONObject
     * holding fileName, id, phoneName, the formatted modified time and isThisPhoneBackup, keyed by
     * device name. For other phones, a later file with the same device name replaces the earlier
     * one. Entries whose file id is in the saved selection also get isSavedPhone.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun getCloudPhoneSetList() {
        val map: HashMap<String,JSONObject> = HashMap()
        var phoneNamesList = ArrayList<JSONObject>()
        mActivity!!.remoteBackup!!.connectToDrive("getBackupFiles", "")
        mActivity!!.remoteBackup!!.setCloudBackupListener { getBackupFiles ->
            isAlreadyMatched = false
            try {
                if(getBackupFiles!=null) {
                    for (i in getBackupFiles!!.indices) {

                        val file                    =getBackupFiles!!.get(i)
                        val desc                    = file.description ?:  ""
                        var phoneName               = ""
                        var deviceName               = ""
                        var modifieDateTime         = ""
                        if(desc!=""){
                            // The Drive modified time is formatted for the session's 12- or
                            // 24-hour preference.
                            val dateTime=file.modifiedTime.toString()
                            modifieDateTime = if (mSession!!.has24HoursFormat) {
                                UtilityKotlin.formatDriveTimestamp24(dateTime)
                            } else {
                                UtilityKotlin.formatDriveTimestamp12(dateTime)
                            }
                            // Description is either "phoneName&&deviceName" or, for "qcb" files, the phone name alone
                            if (file.description.contains("&&")){
                                // "Pixel&&abc123" gives the phone name "Pixel" and the device name
                                // "abc123".
                                phoneName                      = file.description.split("&&")[0]
                                deviceName                   = file.description.split("&&")[1]
                            } else if(file.name.startsWith("qcb")){
                                phoneName                      = file.description
                                deviceName                   = file.name
                            }else
                                continue


                                val jsonObject = JSONObject()
                                jsonObject.put("fileName",            phoneName)
                                jsonObject.put("id",                          file.id)
                                jsonObject.put("phoneName",           phoneName)
                                jsonObject.put("dateTime",            modifieDateTime)
                                // A file counts as this phone's own backup when its name contains
                                // this device's ID or its device name equals that ID.
                                val currentDeviceID    =UtilityKotlin.getDeviceUniqueID(requireActivity())
                                if (!file.name.contains(currentDeviceID) &&currentDeviceID!=deviceName){
                                    jsonObject.put("isThisPhoneBackup",false)
                                // The saved selection is the JSON array string written by
                                // validateNewPhone. An empty string skips the check.
                                val savePhoneList = mSession!!.getSelectedDeviceName()
                                   if (savePhoneList.length > 0){
                                       val jsonArray = JSONArray(savePhoneList)
                                       for (m in 0 until jsonArray.length()){
                                          val jsonObj = jsonArray.getJSONObject(m)
                                           val id = jsonObj.optString("id")
                                           if (file.id.equals(id)){
                                               jsonObject.put("isSavedPhone",true)
                                               break
                                           }
                                       }

                                   }
                                    map.put(deviceName, jsonObject)
                                }else{
                                    jsonObject.put("isThisPhoneBackup",true)
                                    // isAlreadyMatched is reset for each listing, so this
                                    // phone's own backup is added once per listing.
                                    if (!isAlreadyMatched) {
                                        isAlreadyMatched = true
                                        map.put(deviceName, jsonObject)
                                    }
                                   }


                        }else{
                            continue
                        }
                    }
                    // The list order comes from HashMap iteration, not from the order of the
                    // files.
                    phoneNamesList = java.util.ArrayList(map.values)
                    if (phoneNamesList.size > 0) {
                        binding.btSave.visibility = View.VISIBLE
                        binding.tvNothing.visibility = View.GONE
                        binding.recycleView.visibility = View.VISIBLE
                        multiDevicesAdapters!!.updateList(phoneNamesList)
                        // When exactly one entry is found, it stays listed, but Save is hidden and
                        // the "no other devices" text is shown.
                        if (phoneNamesList.size == 1){
                            binding.btSave.visibility = View.GONE
                            binding.tvNothing.visibility = View.VISIBLE
                            binding.tvNothing.text = getString(R.string.no_other_devices_fo)
                        }

                    }else{
                        binding.btSave.visibility = View.GONE
                        binding.tvNothing.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Any failure while parsing or updating the UI is swallowed, and the screen keeps
                // its previous state.
                println()
            }
        }
    }

    /**
     * Shown when multi-device is turned on while automatic backup is off. Confirm opens the same
     * screen as the settings icon.
     */
    private fun infoMultiBackup(){
        val customDialog=CustomDialog(
            OnClickListener { v ->
                when (v.id) {
                    R.id.btnConfirm          ->                   {
                        mActivity!!.displayViewOther(21, Bundle())
                    }
                }
            })
        customDialog.showDialog(
            requireActivity(),
            "",
            "Please enable automatic backup then try this",
            "Enable",
            "Cancel",
            positiveButtonVisibility= true,
            negativeButtonVisibility = true
        )
    }

    /**
     * Starts the launcher intent with NEW_TASK|CLEAR_TOP before exiting the process, so the app
     * comes back up in a new process.
     */
    private fun reStartApp(){
        val customDialog=CustomDialog(
            OnClickListener { v ->
                when (v.id) {
                    R.id.btnConfirm          ->                   {
                        val i = requireActivity().packageManager
                            .getLaunchIntentForPackage(requireActivity().packageName)
                        i?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        requireActivity().startActivity(i)
                        Runtime.getRuntime().exit(0)
                    }
                }
            })
        customDialog.showDialog(
            requireActivity(),
            "",
            "Please restart your app to apply changes",
            "Restart",
            "Cancel",
            positiveButtonVisibility= true,
            negativeButtonVisibility = true
        )
    }

    /**
     * Does nothing, and shows no progress dialog, unless both the call-log and phone-state
     * permissions are granted. Enqueues ForegroundWorker with type "quickUploadBackup" and an
     * empty phone. When the job reaches SUCCEEDED, it hides the progress dialog and reloads the
     * phone list. Any other final state leaves the dialog up until onStop dismisses it.
     */
    private fun scheduleWork(){
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){

            ProgressBarCommon.showDialog(requireActivity().applicationContext)
            val data = Data.Builder().putString("type", "quickUploadBackup").putString("phone","").build()
            val workRequest = OneTimeWorkRequest.Builder(ForegroundWorker::class.java)
                .setInputData(data).build()
            WorkManager.getInstance(requireActivity()).enqueue(workRequest)
            val workInfo = workRequest.id
            WorkManager.getInstance(requireActivity())
                .getWorkInfoByIdLiveData(workInfo)
                .observe(viewLifecycleOwner) { workInfo ->
                    if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                        ProgressBarCommon.dismissDialog()
                        getCloudPhoneSetList()
                    }
                }

        }
    }

    /**
     * Walks the adapter's checked flags by index. Example: mHashMap {0:true, 1:false, 2:true},
     * where 0 and 2 are other phones. Both go into selectedDevice and requiredBackupPhoneList, and
     * each gets a false flag at its new index.
     */
    private  fun validateNewPhone(){
        val selectedDevice = JSONArray()
        for (i in 0 until multiDevicesAdapters!!.mHashMap.size) {
            if (multiDevicesAdapters!!.mHashMap[i] == true) {
                val jsonObject = multiDevicesAdapters!!.mDataList[i]
                val isThisPhoneBackup=jsonObject.optBoolean("isThisPhoneBackup")
                // This phone's own backup is never queued for download.
                if (!isThisPhoneBackup) {
                    selectedDevice.put(jsonObject)
                    requiredBackupPhoneList.add(jsonObject)
                    hashMapForBackup[requiredBackupPhoneList.size - 1] = false

                }
            }
        }
        // The count includes entries queued by earlier saves. The session, however, stores only
        // this save's selection.
        if (hashMapForBackup.size > 0) {
            Toast.makeText(requireActivity(), getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
            mSession!!.selectedDeviceName = selectedDevice.toString()
            scheduleWork()
            // The screen is popped right after scheduling, so the upload observer only fires if
            // this view is still alive.
            requireActivity().supportFragmentManager.popBackStack()
        }else{
            Toast.makeText(requireActivity(), getString(R.string.no_other_phone_configured), Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * mActivity and mSession are set only when the host is DashBoardActivity. Under any other host
     * they stay null, and the !! uses in later methods throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
        }
    }

    /**
     * Handles the back arrow, the login and save buttons, the multi-device switch and the two
     * shortcuts that open the same screen.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.ivLeft) {
            requireActivity().supportFragmentManager.popBackStack()
        }else if (id == R.id.btLogin) {
            Config.mDriveLoginFor = "get_cloud_backup"
            getCloudPhoneSetList()
        }else if (id == R.id.btSave) {
            validateNewPhone()
        }else if (id == R.id.scAutomatic) {
            // Multi-device can only be turned on while automatic backup is enabled. Turning it on
            // also records the current time as lastCallLogsUpload and loads the list.
            if(binding.scAutomatic.isChecked) {
                if (mSession!!.autoBackupEnable) {
                    mSession!!.multiDeviceEnadle   =true
                    binding.cvCard2.visibility= View.GONE
                    binding.llBody.visibility= View.VISIBLE
                    Config.mDriveLoginFor = "get_cloud_backup"
                    getCloudPhoneSetList()
                    val currentTimeInMillis =    Calendar.getInstance().timeInMillis
                    mSession!!.lastCallLogsUpload = currentTimeInMillis
                }else{
                    infoMultiBackup()
                }
            }else{
                // Turning it off only clears the session flag. The list already shown stays as it
                // is.
                mSession!!.multiDeviceEnadle   =false
            }

        }else if (id == R.id.ivSettings) {
            mActivity!!.displayViewOther(21, Bundle())
        } else if (id ==  R.id.tvRight) {
            mActivity!!.displayViewOther(21, Bundle())
        }

    }

    /**
     * Relies on onAttach having set mSession, because the session is read before the view is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_multi_device_settings, container, false)
        binding.cvCard2.visibility= View.GONE
        val args  = arguments
        if (args != null && args.containsKey("type")) {
            mType = args.getString("type")
        }

        val signEmail =mSession!!.getSignEmail()
        // With no signed-in email, Save starts hidden.
        if (signEmail.isEmpty()) {
           binding.btSave.visibility=View.GONE
        }

        binding.scAutomatic.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.contentToolbar.tvToolbarTitle.text=getString(R.string.multi_device_settings)
        binding.btLogin.setOnClickListener(this)
        binding.recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty with a click callback that does nothing. getCloudPhoneSetList
        // fills it later through updateList.
        multiDevicesAdapters =  FragMultiDevicesAdapters(
            activity,
            binding.linerNoData,
            java.util.ArrayList<JSONObject>(),
            FragMultiDevicesAdapters.OnItemClickListener { _ ->
            }
        )
        binding.recycleView.adapter = multiDevicesAdapters

        binding.btSave.setOnClickListener(this)
        // Runs after the adapter is attached, because updateView may start a listing that feeds
        // the adapter.
        updateView()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the host activity's card while this screen is visible.
        mActivity!!.binding.cvCard.visibility=    View.GONE
    }


    override fun onStop() {
        super.onStop()
        // Closes any progress dialog left open by a download or an upload job that is still
        // running.
        ProgressBarCommon.dismissDialog()
    }


    /**
     * A missing or empty signed-in name shows cvCard2 and hides the body. Otherwise the body is
     * shown, and if multi-device is enabled the switch is checked and the phone list is loaded. If
     * it is disabled, the list is hidden.
     */
    fun updateView() {
        if (! (mSession!!.getSignName() == "" || mSession!!.getSignName()==null )) {
            binding.cvCard2.visibility= View.GONE
            binding.llBody.visibility= View.VISIBLE
            if (mSession!!.multiDeviceEnadle){
                binding.scAutomatic.isChecked =true
                Config.mDriveLoginFor = "get_cloud_backup"
                getCloudPhoneSetList()
            }else{
                binding.recycleView.visibility= View.GONE
            }
        } else {
            binding.cvCard2.visibility= View.VISIBLE
            binding.llBody.visibility= View.GONE

        }
    }

}
