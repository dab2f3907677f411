/*
 * Shows incoming call records taken from application-wide caches, with text search, a filter
 * dialog, and per-row delete, notes and tag actions. setData is the central loader. A
 * fragment-lifecycle callback runs it each time the parent fragment manager reports this fragment
 * resumed. It copies one of two AppApplication caches, chosen by default-dialer state and view
 * mode, and reverses the copy. It then routes the copy through the filter, the global search or
 * neither before handing rows to the adapter. mCallLogsListIncoming holds the full loaded list and
 * mFilterListIncoming the filtered or searched subset; a delete blocked by a missing permission is
 * remembered in fields and replayed when the permission result arrives.
 */
package com.bin.calllogs.fragment.allcallstype

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CallLog
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCallHistoryForAnalysisAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragCallHistoryCommonBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.alltab.Tab1FragCalls
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.CustomDialog
import com.bin.calllogs.utils.UtilityKotlin
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * Serves as its own click listener and as the adapter's row callback. Nearly every method
 * dereferences mActivity with !!, so it must be attached to a DashBoardActivity.
 */
class FragIncomingCalls : Fragment(), View.OnClickListener, FragCallHistoryForAnalysisAdapter.OnItemClickListener {
    private var mApplication: AppApplication? = null
    var mActivity: DashBoardActivity? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var layoutManager: LinearLayoutManager ? = null
    var mSession: AppSession? = null
    /**
     * Selects the screen mode. "call_analysis" shows this fragment's own toolbar and search box
     * and enables the local text watcher, and "all_Call_History" forces the all-incoming cache in
     * setData and delete.
     */
    private var mViewFor : String? = "callLogs"
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private lateinit var binding : FragCallHistoryCommonBinding

    /**
     * Pending single-delete target, saved before the permission check so the permission callback
     * can replay the same call and position.
     */
    private var mAdapterObject : Calls? = null
    private var mAdapterPosition = 0
    private var mDeleteType = ""
    /**
     * Kept so onDestroyView can unregister the exact callback added in onCreateView.
     */
    private var resumeCallback: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Companion fields are shared by every instance and outlive the view; onCreateView resets both
     * lists, and each instance overwrites mTypeIncoming from its arguments.
     */
    companion object{
        var mCallLogsListIncoming = ArrayList<Calls>()
        var mFilterListIncoming = ArrayList<Calls>()
        var mTypeIncoming  = "incoming"
    }

    /**
     * Only a DashBoardActivity host fills mActivity, mSession and mApplication; with any other
     * host they stay null and later !! dereferences throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        val bundle = arguments
        if (bundle != null) {
            // The string template turns a missing "type" argument into the text "null" rather than
            // keeping the previous value.
            mTypeIncoming = "${bundle.getString("type")}"
            mViewFor = bundle.getString("viewFor")
        }
        mCallLogsListIncoming = ArrayList()
        layoutManager = LinearLayoutManager(activity)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // The adapter starts empty; rows arrive only when setData runs from the resume callback
        // below.
        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter
        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListIncoming = ArrayList()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(c: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(c: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.ivcancel.visibility = if (binding.editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            }

            // Typing here searches only in "call_analysis" mode; in other modes the search card is
            // hidden in onStart and search text comes from DashBoardActivity.sGlobalSearchText
            // instead. Clearing the text, or having nothing loaded, restores the full list.
            override fun afterTextChanged(s: Editable) {
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    if (s.isNotEmpty() && mCallLogsListIncoming.isNotEmpty()) {
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListIncoming.isNotEmpty()) {
                            mAdapter!!.updateList(mCallLogsListIncoming, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListIncoming)
                        } else {
                            mAdapter!!.updateList(ArrayList(), "normal")
                            binding.tvNothing.visibility = View.VISIBLE
                            setSearchHint(ArrayList())
                        }
                    }
                }
            }
        })
        mActivity!!.whenToShowReviewDailog()
        // The callback fires for every fragment resumed in parentFragmentManager, so the identity
        // check limits reloads to this instance. Because it is registered during onCreateView, the
        // first resume after each view creation performs the initial load.
        val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                Log.d("debug_trace", "onFragmentResumed: $f")
                if (f == this@FragIncomingCalls) {
                    hasLoadedOnce = true
                    setData()
                }
            }
        }
        resumeCallback = callback
        // Passing false means resumes of fragments nested inside sibling fragments are not
        // reported.
        parentFragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removing the callback here stops a later resume from calling setData against a destroyed
        // binding.
        resumeCallback?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        resumeCallback = null
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivcancel -> {
                binding.editText.setText("")
            }
            R.id.ivLeft -> mActivity?.onBackPressed()
            R.id.ivDot -> {
                // Passes both the filtered and full lists to the activity's action menu. Its
                // completion reloads through setData whatever isSuccess is.
                val type = getString(R.string.all)
                mActivity!!.showPopMenuCallActions(binding.ivDot, mFilterListIncoming, mCallLogsListIncoming, type, mTypeIncoming) { isSuccess -> setData() }
            }
            R.id.ivCalender -> filterViewCallBack()

        }
    }

    private fun filterViewCallBack() {
        // The dialog filters the full loaded list. Its result replaces the filtered subset through
        // filterView, and the calendar icon's visibility follows isFilterApply.
        mActivity!!.dialogCallFilter(mCallLogsListIncoming) { filterList, isFilterApply ->
            binding.ivCalender.visibility =  if (isFilterApply) View.VISIBLE else View.GONE
            filterView(filterList)
        }
    }

    // show dialog which help how to enable permission
    private fun showSettingsDialog() {
        // Shown from the permission callback when no requested permission was granted.
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(getString(R.string.goto_settings)) { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(getString(R.string.Cancel)) { dialog, which -> dialog.cancel() }
        builder.show()
    }

    // navigating user to app settings
    private fun openSettings() {
        // Opens this app's details page in system settings so the user can grant the call-log
        // permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * A delete tap from a row always goes through a confirmation dialog first.
     */
    override fun onDeleteClick(calls: Calls?, position: Int) {
        deleteConfirmPopup(calls, position)
    }

    fun deleteConfirmPopup(calls: Calls?, position: Int) {
        // Only btnConfirm leads to deletion; any other button id does nothing in this handler.
        val clickHandler = CustomDialog { btnView ->
            when (btnView.id) {
                R.id.btnConfirm -> {
                    deleteSingleCalls(calls, position)
                }
            }
        }
        clickHandler.showDialog(requireActivity(), "", getString(R.string.are_you_sure_call_delete), "", "", true, true)
    }

    private fun deleteSingleCalls(calls: Calls?, position: Int) {
        // Pending state is stored before the isAdded and permission checks, so a permission grant
        // can replay this exact call.
        mDeleteType = "singleDelete"
        mAdapterObject  = calls
        mAdapterPosition = position
        if (!isAdded) return
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
            return
        }
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // The system call log row and the local database row are both keyed by
            // callLogsUniueId. Both deletes run on a single-use background thread.
            mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ? ", arrayOf( calls!!.callLogsUniueId))
            val idsToDelete = calls.callLogsUniueId
            val deletedLogs = DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
            deletedLogs.deleteById(idsToDelete)
            // After the activity refreshes its caches, list and adapter changes are posted back to
            // the main thread.
            mActivity!!.updateCallsList {
                mActivity!!.runOnUiThread {
                    // Skips all in-memory removal when the adapter currently shows no rows.
                    if (mAdapter!!.mDataList.size >= 1) {
                        mCallLogsListIncoming.remove(calls)
                        // This removes the call from the same application cache that setData reads
                        // for the current default-dialer state and view, so a later reload does not bring
                        // the row back.
                        if (mSession!!.hasDefaultDialer || mViewFor.equals("all_Call_History")) {
                            AppApplication.sAllIncomingLogs.remove(calls)
                        } else {
                            AppApplication.sAnalyticsIncomingCalls.remove(calls)
                        }
                        setSearchHint(mCallLogsListIncoming)
                        // The position comes from the tap and may no longer match the adapter. The
                        // bounds check avoids an index exception, but removal is by index, so a
                        // shifted list can drop a different row.
                        if (mAdapter!!.mDataList.size > position && mAdapter!!.mDataList[position] != null) {
                            mAdapter!!.mDataList.removeAt(position)
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
        // shutdown lets the already queued task finish and then ends the thread; the executor
        // accepts no further tasks.
        executor.shutdown()
    }

    // registerForActivityResult
    private val rqPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val mIsGranted: Boolean
            if (it.containsValue(true)) {
                mIsGranted = true
                Log.e("DB", "PERMISSION GRANTED")
            } else {
                mIsGranted = false
                showSettingsDialog()
            }
            if (mIsGranted) {
                // mDeleteType decides which delete to replay. isAdded is rechecked because the
                // result can arrive after the fragment has left its activity.
                if (mDeleteType.equals("singleDelete", ignoreCase = true)) {
                    if (isAdded) {
                        deleteSingleCalls(mAdapterObject, mAdapterPosition)
                    }
                } else if (mDeleteType.equals("allDelete", ignoreCase = true)) {
                    if (isAdded) {
                        allDeleteCallLogs()
                    }
                }
            }
        }

    /**
     * Writes the row count into the search hint. For example, 12 rows give "12 " followed by the
     * calls string. When nested in Tab1FragCalls, the parent's search box gets the hint. Because
     * the cast is not a safe cast, a parent of any other type throws.
     */
    fun setSearchHint(mList: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        val parent = parentFragment as Tab1FragCalls?
        if (parent != null) {
            parent.binding!!.editText.hint = "${mList.size} ${getString(R.string.calls)}"
        } else {
            binding.editText.hint = "${mList.size} ${getString(R.string.calls)}"
        }
    }

    /**
     * Deletes every row of the system call log (null selection) and every row of the local calls
     * table. It updates neither the adapter nor the cached lists.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
            return
        }
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
            DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
        }
        executor.shutdown()
    }

    /**
     * Replaces the filtered subset with the dialog or filter result. A non-empty global search
     * then narrows it further.
     */
    fun filterView(localSyncLog: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListIncoming.clear()
        mFilterListIncoming.addAll(localSyncLog)
        if (mFilterListIncoming.size == 0) {

            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            // For example, if the filter leaves 20 rows and the global search is "ann", only those
            // 20 are searched, not the full list.
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListIncoming.size > 0) {
                mAdapter!!.updateList(mFilterListIncoming, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListIncoming)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    private var hasLoadedOnce = false

    /**
     * Runs on every start, so the activity's shared cvCard and this toolbar are toggled again
     * whenever the user returns to this screen in either mode.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        if (mViewFor.equals("call_analysis", ignoreCase = true)) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.incoming_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the shown list from the caches. Precedence is: active filter first, then global
     * search text, then the plain list.
     */
    fun setData() {
        if (!isAdded) return
        // A fresh list is built each time, so the reverse below reorders only this copy and never
        // the shared cache; the cache's last entry is shown first.
        mCallLogsListIncoming = ArrayList()
        // Covers arguments that had no "viewFor", where getString gave null.
        if (mViewFor == null) {
            mViewFor = "callLogs"
        }
        // This cache choice must match the one in deleteSingleCalls, or a deleted row would
        // reappear on the next reload.
        if (mSession!!.hasDefaultDialer || mViewFor.equals("all_Call_History")) {
            mCallLogsListIncoming.addAll(AppApplication.sAllIncomingLogs)
        } else {
            mCallLogsListIncoming.addAll(AppApplication.sAnalyticsIncomingCalls)
        }
        mCallLogsListIncoming.reverse()
        if (mCallLogsListIncoming.isEmpty()) {
            // While the activity is still collecting data, an empty result shows the shimmer
            // instead of the empty message. The shimmer is stopped only once a load finds rows.
            if (DashBoardActivity.sIsDataCollecting) {
                binding.shimmerView.visibility = View.VISIBLE
                binding.shimmerView.startShimmer()
            } else {
                binding.tvNothing.setText(R.string.data_not_available)
                binding.tvNothing.visibility = View.VISIBLE
            }
        } else {
            binding.shimmerView.visibility = View.GONE
            binding.shimmerView.stopShimmer()
            binding.tvNothing.visibility = View.GONE
        }
        if (mCallLogsListIncoming.size > 0) {
            if (DashBoardActivity.isFilterApplied) {
                filterView(mActivity!!.filterCallLogic(mCallLogsListIncoming))
            } else {
                if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                    updateSearchOnTextChange()
                } else {
                    mAdapter!!.updateList(mCallLogsListIncoming, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsListIncoming)
                }
            }
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            // Applies the same rule: no empty message while collection is still running.
            binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
            setSearchHint(ArrayList())
        }
    }

    /**
     * Reapplies the activity-wide search text to the full loaded list. It falls back to the whole
     * list when the text is empty or nothing is loaded.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListIncoming.isNotEmpty()) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListIncoming.size > 0) {
                mAdapter!!.updateList(mCallLogsListIncoming, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListIncoming)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    override fun onItemClick(position: Int) {
        // Writes the caller name and number into this fragment's own arguments and passes that
        // bundle to destination 16, so arguments must be non-null. A null phNumber becomes the
        // text "null" through string concatenation.
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val callObject = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", callObject.callerName)
            bundle.putString("number", "" + callObject.phNumber)
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    /**
     * Narrows mFilterListIncoming in place, so it searches only what the filter already kept. The
     * list is cleared only after the loop, so a NullPointerException caught mid-loop leaves both
     * the subset and the adapter unchanged.
     */
    private fun afterPrimaryFilter(text: String) {
        if (! isAdded) return
        try {
            val filterList = ArrayList<Calls>()
            for (item in mFilterListIncoming) {
                var name: String
                var tags: String
                var notes: String

                // A query of only digits, or one containing "+" or "#", is matched against the raw
                // phone number alone. Any other query is matched against the lowercased name, tags
                // and notes, without regard to case.
                if (TextUtils.isDigitsOnly(text) || text.contains("+") || text.contains("#")) {
                    tags = ""
                    notes = ""
                    name = item.phNumber ?: ""

                } else {
                    val callerName: String? = item.callerName
                    name = if (callerName != null && callerName != "") callerName.lowercase(Locale.getDefault()) else ""
                    val itemTags: String? = item.tags
                    tags = if (itemTags != null && itemTags != "") itemTags.lowercase(Locale.getDefault()) else ""
                    val itemNotes: String? = item.notes
                    notes = if (itemNotes != null && itemNotes != "") itemNotes.lowercase(Locale.getDefault()) else ""
                }
                // Tracing two queries: "98" is all digits, so it matches only phone numbers
                // containing "98". "Ann" matches a caller named "Anna" because contains ignores
                // case. "98 76" has a space, so it is not digits-only and is matched against name,
                // tags and notes instead.
                if (name.contains(text, true) || tags.contains(text, true) || notes.contains(text, true)) {
                    filterList.add(item)
                }
            }

            mFilterListIncoming.clear()
            mFilterListIncoming.addAll(filterList)

            if (mFilterListIncoming.size > 0) {
                mAdapter!!.updateList(mFilterListIncoming, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListIncoming)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ne: NullPointerException) {
        }

    }

    /**
     * Rebuilds the subset from the full list on each call, so deleting characters widens the
     * results again. The subset is cleared before the loop, so a NullPointerException caught
     * mid-loop leaves it partly filled without updating the adapter.
     */
    fun updateSearchView(text: String) {
        if (!isAdded) return

        try {
            mFilterListIncoming.clear()
            for (logs in mCallLogsListIncoming) {
                var name: String
                var tags: String
                var notes: String
                if (TextUtils.isDigitsOnly(text) || text.contains("+") || text.contains("#")) {
                    name = logs.phNumber ?: ""
                    tags = ""
                    notes = ""
                } else {
                    val callerName: String? = logs.callerName
                    name = if (callerName != null && callerName != "") callerName.lowercase(Locale.getDefault()) else ""
                    val logTags: String? = logs.tags
                    tags = if (logTags != null && logTags != "") logTags.lowercase(Locale.getDefault()) else ""
                    val logNotes: String? = logs.notes
                    notes = if (logNotes != null && logNotes != "") logNotes.lowercase(Locale.getDefault()) else ""
                }
                if (name.contains(text, true) || tags.contains(text, true) || notes.contains(text, true)) {
                    mFilterListIncoming.add(logs)
                }
            }

            if (mFilterListIncoming.size > 0) {

                mAdapter!!.updateList(mFilterListIncoming, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListIncoming)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ne: NullPointerException) {
        }
    }

    // add Notes
    override fun onAddNotesClick(position: Int) {
        val bundleTemp = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val callData: Calls? = mAdapter!!.mDataList[position]
            bundleTemp.putString("type", "addNotes")
            bundleTemp.putInt("position", position)
            val callsData: String = Gson().toJson(callData)
            bundleTemp.putString("data", callsData)
            bundleTemp.putString("callScreenType", mTypeIncoming)
            mActivity!!.displayViewOther(23, bundleTemp)
            setCallBackResult()
        }

    }

    // add Tags
    override fun onAddTagClick(position: Int) {
        // Follows the same flow as notes, with type "addTags", and also relies on
        // setCallBackResult to apply the edited row.
        val bundleTemp = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val callsData: Calls? = mAdapter!!.mDataList[position]
            bundleTemp.putString("type", "addTags")
            bundleTemp.putInt("position", position)
            bundleTemp.putString("callScreenType", mTypeIncoming)
            val callObj: String = Gson().toJson(callsData)
            bundleTemp.putString("data", callObj)
            mActivity!!.displayViewOther(23, bundleTemp)
            setCallBackResult()
        }
    }

    /**
     * Offers CSV or PDF export of the filtered and full lists. Export runs only when nested in
     * Tab1FragCalls; otherwise the tap is consumed and nothing happens. Returning true marks each
     * menu click as handled.
     */
    private fun showPopMenuItemDownload(view: View?) {
        val popupMenuCallLogs = PopupMenu(mActivity, view)
        popupMenuCallLogs.menuInflater.inflate(R.menu.menu_save, popupMenuCallLogs.menu)
        val parent = parentFragment as Tab1FragCalls?
        popupMenuCallLogs.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.itemCsv -> {
                    if (parent != null) {
                        mActivity!!.exportEmailInCSV(mFilterListIncoming, mCallLogsListIncoming, getString(R.string.all))
                    }
                }
                R.id.itemPdf -> {
                    if (parent != null) {
                        mActivity!!.generatePdf(mFilterListIncoming, mCallLogsListIncoming, getString(R.string.all))
                    }
                }
            }
            true
        }
        popupMenuCallLogs.show()
    }

    // set result from add Notes and Tags
    private fun setCallBackResult() {
        // The listener sits on the activity's fragment manager under "addNotesSuccess", with this
        // fragment as lifecycle owner. Each call replaces the previous listener for that key. The
        // payload is parsed as JSON and then mapped to Calls with Gson. The row at updatedPosition
        // is replaced if that index still exists, even if the list has changed meanwhile.
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this) { key, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val position: Int = bundle.getInt("updatedPosition")
                val json = bundle.getString("data")
                val jsonObject : JSONObject? = if (json != null) {
                    JSONObject(json)
                } else {
                    null
                }
                val callObj : Calls = Gson().fromJson(jsonObject!!.toString(), Calls::class.java)
                if (position < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(position, callObj)
                }
            }
        }
    }

}
