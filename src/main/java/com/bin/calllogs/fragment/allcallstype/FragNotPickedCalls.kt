/*
 * Shows not-picked call entries taken from application-level lists, with text search, an
 * activity-provided filter, per-row delete, and editing of notes and tags. setData copies one of
 * two AppApplication lists into mCallLogsListNotPicked and reverses the copy. It then routes the
 * list through the activity filter (filterView, then afterPrimaryFilter), through the global
 * search (updateSearchView), or straight to the adapter. Search and filter results live in the
 * companion list mFilterListNotPicked. A lifecycle callback registered in onCreateView runs
 * setData each time this fragment resumes, and onDestroyView removes it. Deletes that lack
 * call-log permission go through a permission launcher, which replays the pending delete based on
 * mDeleteType.
 */
package com.bin.calllogs.fragment.allcallstype

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The adapter's item callbacks (open row, notes, tags, delete) all land here, so the rows drive
 * navigation and deletes through this class.
 */
class FragNotPickedCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {
    private lateinit var binding: FragCallHistoryCommonBinding
    /**
     * Together with mAdapterObject, this field is written by deleteSingleCalls before the
     * permission check, so the permission callback can repeat the same delete after access is
     * granted.
     */
    private var mAdapterPosition = 0
    /**
     * Holds "singleDelete" or "allDelete" and is matched case-insensitively in the rqPermission
     * callback. If it holds any other value, a granted permission starts no delete.
     */
    private var mDeleteType:String=""
    private var mAdapterObject: Calls? = null
    var mActivity: DashBoardActivity? = null
    var mSession: AppSession? = null
    private var mApplication: AppApplication? = null
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var hasLoadedOnce:Boolean=false
    /**
     * Registered on parentFragmentManager in onCreateView and removed in onDestroyView. Without
     * the removal, each new view would add another callback and setData would run more than once
     * per resume.
     */
    private var mLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null
    /**
     * Chooses layout and data source. "call_analysis" shows this fragment's own toolbar and search
     * card, and "all_Call_History" forces the full not-picked list. setData resets null to
     * "callLogs".
     */
    private var mViewFor: String? = "callLogs"

    /**
     * These lists sit in the companion, so every instance and the activity's action menu see the
     * same lists. onCreateView and setData assign new list objects rather than clearing the old
     * ones.
     */
    companion object {
        var mCallLogsListNotPicked = ArrayList<Calls>()
        /**
         * Sent as callScreenType to the notes/tags screen and to the activity's action menu;
         * onCreateView overwrites it from the "type" argument.
         */
        var mTypeNotPicked: String = "notPickByClient"
        /**
         * Holds the current search or filter result. afterPrimaryFilter narrows it in place, and
         * the adapter can be handed this very list object.
         */
        var mFilterListNotPicked=ArrayList<Calls>()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSearchView(searchText: String) {
        if (!isAdded) return
        try {
            mFilterListNotPicked.clear()
            for (calls in mCallLogsListNotPicked) {
                var name = ""
                var tag = ""
                var notes = ""
                var number = ""
                // Numeric-looking queries match the phone number, others match name, tags and notes
                if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                        "#"
                    )
                ) {
                    number = calls.phNumber ?: ""
                } else {
                    calls.callerName?.let {
                        if (it != "") {
                            name = it.lowercase(Locale.getDefault())
                        }
                    }
                    calls.tags?.let {
                        if (it != "") {
                            tag = it.lowercase(Locale.getDefault())
                        }
                    }
                    calls.notes?.let {
                        if (it != "") {
                            notes = it.lowercase(Locale.getDefault())
                        }
                    }
                }
                // Fields that were not filled above stay empty and cannot contain a non-empty
                // query, so only the fields chosen by the query type decide the match.
                if (name.contains(searchText, true) || tag.contains(searchText, true) || notes.contains(
                        searchText, true
                    ) || number.contains(searchText, true)
                ) {
                    mFilterListNotPicked.add(calls)
                }
            }
            // An empty result gives the adapter a fresh empty list and shows the "nothing" text,
            // and the hint reads 0.
            if (mFilterListNotPicked.size > 0) {
                mAdapter!!.updateList(mFilterListNotPicked,"normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListNotPicked)
            } else {
                mAdapter!!.updateList(ArrayList(),"normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }catch (e: NullPointerException){}
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun afterPrimaryFilter(searchText: String) {
        if (!isAdded) return
        try {
            // Matches are gathered in a separate list because mFilterListNotPicked is being
            // iterated, and changing it inside the loop would throw.
            val filterList = ArrayList<Calls>()
            for (calls in mFilterListNotPicked) {
                var name = ""
                var tag = ""
                var notes = ""
                var number = ""
                if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                        "#"
                    )
                ) {
                    number = calls.phNumber ?: ""
                } else {
                    calls.callerName?.let {
                        if (it != "") {
                            name = it.lowercase(Locale.getDefault())
                        }
                    }
                    calls.tags?.let {
                        if (it != "") {
                            tag = it.lowercase(Locale.getDefault())
                        }
                    }
                    calls.notes?.let {
                        if (it != "") {
                            notes = it.lowercase(Locale.getDefault())
                        }
                    }
                }
                if (name.contains(searchText, true) || tag.contains(searchText, true) || notes.contains(
                        searchText, true
                    ) || number.contains(searchText, true)
                ) {
                    filterList.add(calls)
                }
            }
            // The contents are replaced in place, so the companion list object stays the same one
            // that is later passed to the action menu and the exports.
            mFilterListNotPicked.clear()
            mFilterListNotPicked.addAll(filterList)
            if (mFilterListNotPicked.size > 0) {
                mAdapter!!.updateList(mFilterListNotPicked,"normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListNotPicked)
            } else {
                mAdapter!!.updateList(ArrayList(),"normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }catch (e: NullPointerException){}
    }

    /**
     * Opens screen 23 with the row serialized as JSON, its position and the screen type, then
     * listens for the edit result. Positions outside the adapter list are ignored. The parameter
     * shadows the field of the same name, and the field is not changed here.
     */
    override fun onAddNotesClick(mAdapterPosition: Int) {
        val bundle = Bundle()
        if (mAdapterPosition < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[mAdapterPosition]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", mAdapterPosition)
            bundle.putString("data", Gson().toJson(calls))
            bundle.putString("callScreenType", mTypeNotPicked)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Follows the same flow as onAddNotesClick but with type "addTags". Both flows report back
     * under the "addNotesSuccess" key handled in setCallBackResult.
     */
    override fun onAddTagClick(mAdapterPosition: Int) {
        val bundle = Bundle()
        if (mAdapterPosition < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[mAdapterPosition]
            bundle.putString("type", "addTags")
            bundle.putInt("position", mAdapterPosition)
            bundle.putString("callScreenType", mTypeNotPicked)
            bundle.putString("data", Gson().toJson(calls))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Session and application are set only when the host is DashBoardActivity. The rest of the
     * class dereferences them and mActivity with !!, so it expects that host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            this.mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            R.id.ivcancel ->{
                binding.editText.setText("")
            }
            R.id.ivDot ->{
                mActivity!!.showPopMenuCallActions(
                    binding.ivDot,
                    mFilterListNotPicked,
                    mCallLogsListNotPicked,
                    getString(R.string.all),
                    mTypeNotPicked
                ) { setData() }
            }
            R.id.ivCalender ->{
                filterViewCallBack()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Order matters here. Arguments set the type and mode before the adapter is built with
        // mViewFor, and both companion lists are reset before the watcher or the resume callback
        // can read them.
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        arguments?.let {
            mTypeNotPicked = it.getString("type").toString()
            mViewFor = it.getString("viewFor")
        }
        mCallLogsListNotPicked = ArrayList()
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()

        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter
        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListNotPicked=ArrayList()
        // The box drives the list only in "call_analysis" mode. In other modes the global search
        // text from DashBoardActivity is applied through setData and updateSearchOnTextChange.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ivcancel.visibility=if(binding.editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                // Example: typing "12" with 40 entries loaded calls updateSearchView. Erasing the
                // text back to empty shows all 40 entries and a hint of 40 followed by the calls
                // string.
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    if (s.isNotEmpty() && mCallLogsListNotPicked.size > 0) {
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListNotPicked.size > 0) {
                            mAdapter!!.updateList(mCallLogsListNotPicked,"normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListNotPicked)
                        } else {
                            mAdapter!!.updateList(ArrayList(),"normal")
                            binding.tvNothing.visibility = View.VISIBLE
                            setSearchHint(ArrayList())
                        }
                    }
                }
            }
        })
        mActivity!!.whenToShowReviewDailog()
        // Loads the list each time this fragment is resumed
        mLifecycleCallbacks = object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                Log.d("dev_tester", "onFragmentResumed: $f")
                // The callback fires for every fragment that resumes in the parent manager, so
                // this identity check limits the reload to this fragment.
                if (f == this@FragNotPickedCalls) {
                    hasLoadedOnce=true
                    setData()
                }
            }
        }
        // With recursive set to false, only fragments held directly by parentFragmentManager are
        // reported, and that includes this fragment.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mLifecycleCallbacks!!, false)
        return binding.root
    }

    override fun onDestroyView() {
        mLifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mLifecycleCallbacks = null
        super.onDestroyView()
    }

    /**
     * Adds callerName and number to the fragment's own arguments bundle, not a copy, and opens
     * screen 16 with it. Positions outside the adapter list do nothing apart from the ads call.
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", calls.callerName)
            bundle.putString("number", "" + calls.phNumber)
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        // Runs on every start. Analysis mode shows its own toolbar and search card and hides the
        // activity card. Any other mode shows the activity card and hides both of this fragment's
        // bars.
        val isAnalysis=mViewFor.equals("call_analysis", ignoreCase = true)
        if (isAnalysis){
            mActivity!!.binding.cvCard.visibility=View.GONE
            binding.contentToolbar.appBar1.visibility=View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.not_picked_outgoing_calls)
            binding.cardviewSearch.visibility=View.VISIBLE
        }else{
            mActivity!!.binding.cvCard.visibility=View.VISIBLE
            binding.contentToolbar.appBar1.visibility=View.GONE
            binding.cardviewSearch.visibility=View.GONE
        }
    }

    /**
     * Reloads from the application-level lists and then picks one display path: the activity
     * filter, the global search, or the plain list. It does nothing while the fragment is not
     * added.
     */
    fun setData() {
        if (isAdded){
            mCallLogsListNotPicked = ArrayList()
            if (mViewFor == null) {
                mViewFor = "callLogs"
            }
            // Without the default-dialer role, and unless all history is being viewed, the
            // analytics list is used. Otherwise the full not-picked-by-client list is used.
            if (!mSession!!.hasDefaultDialer && mViewFor != "all_Call_History") {
                mCallLogsListNotPicked.addAll(AppApplication.sAnalyticsNotPickedCalls)
            } else {
                mCallLogsListNotPicked.addAll(AppApplication.sAllNotPickedByClient)
            }
            // The list is reversed after copying, so the shared application lists keep their own
            // order and only this display order is inverted.
            mCallLogsListNotPicked.reverse()

            if (mCallLogsListNotPicked.isEmpty()) {
                // While DashBoardActivity is still collecting data, an empty list shows a running
                // shimmer placeholder instead of the "data not available" text.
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
            if (mCallLogsListNotPicked.size > 0) {
                // An active activity filter takes priority, and filterView then applies any global
                // search on top. Example: the filter keeps 10 entries and the search "jo" keeps
                // the 3 whose name, tags or notes contain it.
                if (DashBoardActivity.isFilterApplied()) {
                    val filterList = mActivity!!.filterCallLogic(mCallLogsListNotPicked)
                    filterView(filterList)
                } else {
                    if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                        updateSearchOnTextChange()
                    } else {
                        mAdapter!!.updateList(mCallLogsListNotPicked,"normal")
                        binding.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsListNotPicked)
                    }
                }
            } else {
                mAdapter!!.updateList(ArrayList(),"normal")
                // The "nothing" text stays hidden during collection so it does not appear over the
                // shimmer.
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Applies the current global search text to the full list, not to the filter result. With no
     * text or no data, it shows the full list or the empty state.
     */
    fun updateSearchOnTextChange(){
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListNotPicked.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        }else {
            if (mCallLogsListNotPicked.size > 0) {
                mAdapter!!.updateList(mCallLogsListNotPicked,"normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListNotPicked)
            } else {
                mAdapter!!.updateList(ArrayList(),"normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun filterView(updatedFilterList:ArrayList<Calls>) {
        if (!isAdded)return;
        mFilterListNotPicked.clear()
        mFilterListNotPicked.addAll(updatedFilterList)
        val notPickedCallsSize: Int = mFilterListNotPicked.size
        if (notPickedCallsSize == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListNotPicked.size > 0) {
                mAdapter!!.updateList(mFilterListNotPicked,"normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListNotPicked)
            } else {
                mAdapter!!.updateList(ArrayList(),"normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }
    // Retries the pending delete once call log permission is granted
    private val rqPermission =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            var isGranted = false
            // Any granted entry counts as success, so granting only some of the requested
            // permissions still replays the pending delete.
            if (result.containsValue(true)) {
                Log.e("DB", "PERMISSION GRANTED")
                isGranted = true
            } else {
                isGranted = false
                // When nothing is granted, a dialog is shown that leads to the app's settings
                // page, where the permissions can be granted by hand.
                showSettingsDialog()
            }
            if (isGranted) {
                when{
                    mDeleteType.equals("singleDelete",true)->{
                        if (isAdded){
                            deleteSingleCalls(mAdapterObject, mAdapterPosition)
                        }
                    }
                    mDeleteType.equals("allDelete",true)->{
                        if (isAdded){
                            allDeleteCallLogs()
                        }
                    }
                }
            }
        }

    /**
     * Records the delete type before the permission check, so the launcher callback can call this
     * method again once access is granted. With permission, it removes every system call-log row
     * and every row of the app's calls table on one background thread.
     */
    private fun allDeleteCallLogs() {
        mDeleteType="allDelete";
        if (ContextCompat.checkSelfPermission(
                mActivity!!, Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            val mExecutorService = Executors.newSingleThreadExecutor()
            mExecutorService.execute {
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
            }
            // shutdown lets the submitted task finish and then frees the thread. It does not wait,
            // so this method returns before the delete is done.
            mExecutorService.shutdown()
        }
    }
    /**
     * Saves the entry and its position before checking permission, so a later grant replays this
     * exact delete through rqPermission.
     */
    private fun deleteSingleCalls(calls: Calls?, adapterPosition: Int) {
        mDeleteType="singleDelete";
        mAdapterObject = calls
        mAdapterPosition = adapterPosition
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
            } else {
                val mExecutorService = Executors.newSingleThreadExecutor()
                mExecutorService.execute {
                    // Deletes the system call-log row whose _id equals callLogsUniueId, then the
                    // app database row with the same id, both off the main thread.
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "_id = ? ",
                        arrayOf(calls!!.callLogsUniueId)
                    )
                    val calllogsUniqueId = calls.callLogsUniueId
                    DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                        .deleteById(calllogsUniqueId)
                    // After the activity refreshes its call lists, the local change is made on the
                    // main thread, because the adapter and views may only be touched there.
                    mActivity!!.updateCallsList {
                        mActivity!!.runOnUiThread {
                            if (mAdapter!!.mDataList.size >= 1) {
                                // Removes the entry from the local list and from the
                                // application-level list that setData reads, so the next
                                // setData does not bring it back.
                                mCallLogsListNotPicked.remove(calls)
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sAllNotPickedByClient.remove(calls)
                                } else {
                                    AppApplication.sAnalyticsNotPickedCalls.remove(calls)
                                }
                                setSearchHint(mCallLogsListNotPicked)
                                // The position is checked against the current adapter list because
                                // it may have shifted since it was captured. If it is out of
                                // range, only the backing lists change before the redraw.
                                if (mAdapter!!.mDataList.size > adapterPosition &&
                                    mAdapter!!.mDataList[adapterPosition] != null
                                ) {
                                    mAdapter!!.mDataList.removeAt(adapterPosition)
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                mExecutorService.shutdown()
            }
        }
    }
    /**
     * Opens the system details page for this app, where the permissions can be granted by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }
    /**
     * Shown after a full denial; "go to settings" closes the dialog and opens the app details
     * page, and "cancel" only closes it.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(getString(R.string.goto_settings)) { dialog: DialogInterface, i: Int ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(getString(R.string.Cancel)) { dialog: DialogInterface, i: Int -> dialog.cancel() }
        builder.show()
    }
    /**
     * Row deletes first pass through a confirmation dialog.
     */
    override fun onDeleteClick(calls: Calls?, adapterPosition: Int) {
        deleteConfirmPopup(calls, adapterPosition)
    }
    fun deleteConfirmPopup(calls: Calls?,adapterPosition:Int){
        // Only a click on btnConfirm starts deleteSingleCalls; clicks on other views in the dialog
        // start nothing here.
        CustomDialog(CustomDialog.OnClickListener{view ->
            when(view!!.id) {
                R.id.btnConfirm ->{
                    deleteSingleCalls(calls, adapterPosition)
                }
            }
        }).showDialog(
            requireActivity(), "", getString(R.string.are_you_sure_call_delete), "",
            "", true, true
        )
    }
    private fun filterViewCallBack() {
        // The activity's filter dialog gets the full list. Its result goes through filterView, and
        // its flag shows or hides the calendar icon.
        mActivity!!.dialogCallFilter(mCallLogsListNotPicked) { filterList: ArrayList<Calls>, isViewNeedToShow: Boolean ->
            if (isViewNeedToShow) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(filterList)
        }
    }
    private fun setCallBackResult(){
        // Registered on the activity's fragment manager with this fragment as lifecycle owner. A
        // new registration for the same key replaces the old one, so repeated notes/tags clicks
        // leave a single listener.
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this){key, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")){
                val adapterPosition=bundle.getInt("updatedPosition")
                val dataString = bundle.getString("data")
                // The JSON string is parsed and written back out before Gson maps it to Calls. The
                // row is replaced only if the position still falls inside the adapter list.
                val jsonObject = if (dataString != null) JSONObject(dataString) else null
                val updatedItem: Calls = Gson().fromJson(jsonObject!!.toString(), Calls::class.java)
                if (adapterPosition<mAdapter!!.mDataList.size){
                    mAdapter!!.updateParticularItem(adapterPosition,updatedItem)
                }
            }
        }
    }
    /**
     * When nested in Tab1FragCalls, the count goes to the parent's search box; otherwise it goes
     * to this fragment's own box. Example: 12 entries give "12 " followed by the calls string.
     */
    fun setSearchHint(list:ArrayList<Calls>){
        if (!isAdded) return
        val parent = parentFragment as Tab1FragCalls?
        if (parent!=null){
            parent.binding!!.editText.hint =
                list.size.toString()+" "+getString(R.string.calls)
        }else{
            binding.editText.hint =
                list.size.toString()+" "+getString(R.string.calls)
        }

    }

    /**
     * Offers PDF or CSV export of both the filtered and the full lists through the activity. Each
     * option acts only when the parent fragment is a Tab1FragCalls.
     */
    private fun showPopMenuItemDownload(view: View) {
        val popupMenu = PopupMenu(mActivity, view)
        popupMenu.menuInflater.inflate(R.menu.menu_save, popupMenu.menu)
        val parent = parentFragment as Tab1FragCalls?
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.itemPdf -> {
                    if (parent != null) {
                        val showingFor = getString(R.string.all)
                        mActivity!!.generatePdf(mFilterListNotPicked, mCallLogsListNotPicked, showingFor)
                    }
                }
                R.id.itemCsv -> {
                    if (parent != null) {
                        val showingFor = getString(R.string.all)
                        mActivity!!.exportEmailInCSV(mFilterListNotPicked, mCallLogsListNotPicked, showingFor)
                    }
                }
            }
            // Returning true marks every menu click as handled, including ones that matched
            // neither item.
            true
        }
        popupMenu.show()
    }
}
