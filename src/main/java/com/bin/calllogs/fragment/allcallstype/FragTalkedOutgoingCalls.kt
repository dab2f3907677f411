/*
 * Shows the outgoing talked calls in a list and lets the user search, filter, delete, and open
 * calls or add notes and tags to them. Each time this fragment resumes, setData copies one of the
 * AppApplication call lists into the shared companion list and reverses it. It then sends the list
 * to filterView when a filter is active, to the search path when global search text exists, or
 * straight to the adapter. Deleting a call goes through a confirmation dialog, then a
 * WRITE_CALL_LOG check, then a background executor that removes the row from the device log and
 * the Room database before the lists are trimmed on the UI thread. onAttach must run first,
 * because almost every method dereferences mActivity and mSession.
 */
package com.bin.calllogs.fragment.allcallstype

import android.Manifest
import android.annotation.SuppressLint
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
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Adapter callbacks for opening, deleting, noting and tagging a row arrive here through
 * OnItemClickListener. Toolbar icon taps arrive through onClick.
 */
class FragTalkedOutgoingCalls : Fragment(), View.OnClickListener,FragCallHistoryForAnalysisAdapter.OnItemClickListener {
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private lateinit var binding : FragCallHistoryCommonBinding
    /**
     * "call_analysis" shows this fragment's own toolbar and search card and turns on local search
     * in the TextWatcher. "all_Call_History" makes setData use the full talked list. setData
     * resets null to "callLogs".
     */
    private var mViewFor  : String? = "callLogs"
    /**
     * Set only in onAttach when the host is a DashBoardActivity; the many !! uses throw under any
     * other host.
     */
    internal var mActivity: DashBoardActivity? = null
    internal lateinit var mSession: AppSession
    /**
     * Records which delete was waiting on the permission request so the rqPermission callback can
     * resume that same operation.
     */
    private var mDeleteType :String =""
    private var mApplication: AppApplication? = null
    /**
     * Saved together with mAdapterObject by deleteSingleCalls so a single delete can be retried
     * once permission is granted.
     */
    private var mAdapterPosition :Int = 0
    private var hasLoadedOnce = false
    private var mAdapterObject :Calls? = null
    /**
     * Kept so onDestroyView can unregister the resume listener; otherwise each destroyed view
     * would leave another listener on the parent manager.
     */
    private var mResumeCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Companion lists are shared by every instance. mCallLogsTalkedOutgoing holds the loaded
     * source rows and mFilterListTalkedOutgoing holds the current filtered or searched subset.
     * Both are replaced with new objects in onCreateView and setData, so any reference taken
     * earlier stops tracking them.
     */
    companion object{
        var mCallLogsTalkedOutgoing : ArrayList<Calls> = ArrayList()
        var mFilterListTalkedOutgoing : ArrayList<Calls> = ArrayList()
        /**
         * Overwritten from the "type" argument. It is passed to the popup menu and sent as
         * "callScreenType" when notes or tags are added.
         */
        var mTypeAllTalkedOutgoing : String = "talkedOutgoing"
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View){
        // Clearing the text with ivcancel fires afterTextChanged, which restores the unfiltered
        // list in call_analysis mode. The ivDot popup gets both lists and calls setData afterwards
        // to reload.
        when(v.id){
            R.id.ivcancel -> binding.editText.setText("")
            R.id.ivDot ->
                mActivity!!.showPopMenuCallActions(binding.ivDot,mFilterListTalkedOutgoing,mCallLogsTalkedOutgoing, getString(R.string.all), mTypeAllTalkedOutgoing){
                    setData()
                }
            R.id.ivLeft -> mActivity?.onBackPressed()
            R.id.ivCalender -> filterViewCallBack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View{
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        val args = arguments
        if (args != null) {
            // The string template turns a missing "type" argument into the literal text "null",
            // not a Kotlin null.
            mTypeAllTalkedOutgoing = "${args.getString("type")}"
            mViewFor = args.getString("viewFor")
        }
        // The source list starts empty here; rows only arrive when the resume listener calls
        // setData.
        mCallLogsTalkedOutgoing = ArrayList()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // The adapter is created with an empty list; every later display goes through updateList.
        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter
        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListTalkedOutgoing = ArrayList()
        // Only the call_analysis mode filters here; in any other mode afterTextChanged changes
        // nothing in the list.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ivcancel.visibility = if (binding.editText.text.length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                if (mViewFor.equals("call_analysis", true)) {
                    // Non-empty text with data runs the search. Empty text with data shows the
                    // whole list again. With no data the empty view shows and the hint reads "0"
                    // calls.
                    if (s.isNotEmpty() && mCallLogsTalkedOutgoing.size>0) {
                        updateSearchView(s.toString())
                    } else if(mCallLogsTalkedOutgoing.size > 0) {
                        mAdapter!!.updateList(mCallLogsTalkedOutgoing, "normal")
                        binding.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsTalkedOutgoing)
                    } else {
                        mAdapter!!.updateList(ArrayList(), "normal")
                        binding.tvNothing.visibility =View.VISIBLE
                        setSearchHint(ArrayList())
                    }
                }
            }
        })
        // Relies on onAttach having already stored a DashBoardActivity in mActivity.
        mActivity!!.whenToShowReviewDailog()

        // The last argument, false, makes this non-recursive, so only fragments directly under the
        // parent manager are reported. The identity check then reloads data on every resume of
        // this fragment, including returns from other screens.
        parentFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("debug_tag", "onFragmentResumed: $f")
                    if (f == this@FragTalkedOutgoingCalls) {
                        hasLoadedOnce = true
                        setData()
                    }
                }
            }.also { mResumeCallbacks = it },
            false
        )

        return binding.root
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(position: Int) {
        val args = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val `object` = mAdapter!!.mDataList[position]
            args!!.putString("callerName", `object`.callerName)
            args.putString("number", "" + `object`.phNumber)
            mActivity!!.displayViewOther(16, args)
        }
    }

    /**
     * Registered as a property initializer so registration happens before the fragment starts, as
     * the Activity Result API requires. containsValue(true) counts any single grant as success:
     * {WRITE:true, READ:false} gives true and replays the pending delete chosen by mDeleteType.
     */
    private val rqPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        val result = permissions.containsValue(true)
        if (result) {
            Log.e("DB", "PERMISSION GRANTED")
        } else {
            showSettingsDialog()
        }
        if (result) {
            if (mDeleteType.equals("singleDelete", true)) {
                if (isAdded) deleteSingleCalls(mAdapterObject,mAdapterPosition)
            } else if (mDeleteType.equals("allDelete", true)) {
                if (isAdded) allDeleteCallLogs()
            }
        }
    }


    /**
     * Passing a null selection to delete removes every row of the device call log. The Room table
     * is then cleared through callssDao().delete(); this method refreshes no list or view.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(mActivity!!, Manifest.permission.WRITE_CALL_LOG)
            != PackageManager.PERMISSION_GRANTED
        ) {
           rqPermission.launch(UtilityKotlin.CallWritePermission())
        }else{
            // A new single-thread executor is made for each call. shutdown() right after execute
            // lets the submitted task finish and then ends the thread.
            val executorService: ExecutorService = Executors.newSingleThreadExecutor()
            executorService.execute {
               // device call log delete
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
                // local room database log delete
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
            }
            executorService.shutdown()
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun deleteSingleCalls(calls: Calls?, position: Int) {
        // The pending state is stored before the permission check so the launcher callback can
        // call back in with the same call and position.
        mDeleteType = "singleDelete"
        mAdapterObject = calls
        mAdapterPosition = position
        if(isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_CALL_LOG
                )
                != PackageManager.PERMISSION_GRANTED
            )
                rqPermission.launch(UtilityKotlin.CallWritePermission())
            else {
                val executorService: ExecutorService = Executors.newSingleThreadExecutor()
                // On the background thread the device row matching "_id" is deleted first, then
                // the Room row with the same id. After that updateCallsList is asked to refresh,
                // and its callback does the in-memory cleanup.
                executorService.execute {
                    // device call log delete
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "_id = ? ",
                        arrayOf(calls!!.getCallLogsUniueId())
                    )

                    // local room database log delete
                    val contactID = calls.callLogsUniueId
                    DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                        .deleteById(contactID)
                    mActivity!!.updateCallsList {
                        // Views and the adapter may only be changed on the main thread, so the
                        // list cleanup is posted with runOnUiThread.
                        mActivity!!.runOnUiThread {
                            // The call is removed from the fragment's source list and from one
                            // shared AppApplication list: sAllCallRoomDataBase when this app is
                            // the default dialer, sAnalyticsAllCalls otherwise.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsTalkedOutgoing.remove(calls)
                                if (mSession.hasDefaultDialer) {
                                    AppApplication.sAllCallRoomDataBase.remove(calls)
                                }else{
                                    AppApplication.sAnalyticsAllCalls.remove(calls)
                                }
                                setSearchHint(mCallLogsTalkedOutgoing)
                                // Removal is by position and only when that index still exists in
                                // the adapter list, because the list may have changed while the
                                // dialog and delete were running.
                                if (mAdapter!!.mDataList.size > position && mAdapter!!.mDataList[position] != null) {
                                    mAdapter!!.mDataList.removeAt(position)
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                executorService.shutdown()
            }
        }
    }

    private fun openSettings() {
        // Opens this app's system details page, built from a "package:" URI, so the user can grant
        // permissions by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * The dial pad and bottom tab are always shown. In call_analysis mode the activity card is
     * hidden and this fragment's toolbar and search card appear; other modes do the reverse.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        if (mViewFor.equals("call_analysis", ignoreCase = true)) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1!!.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.all_outgoing_talked_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1!!.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Shows the count as the search hint, so 12 rows give "12 " followed by the calls string. It
     * uses the parent Tab1FragCalls edit text when there is a parent, and this fragment's own
     * field when there is none. The nullable cast throws if the parent is another fragment type.
     */
    internal fun setSearchHint(data: ArrayList<Calls>) {
        if (!isAdded) return
        val fragmentTab1 = parentFragment as Tab1FragCalls?
        if(fragmentTab1 != null){
            fragmentTab1.binding!!.editText.hint = data.size.toString() + " " + getString(R.string.calls)
        }else {
            binding.editText.hint = data.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Fields are set only for a DashBoardActivity host; under any other host mSession stays
     * uninitialised and setData would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity!!)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    /**
     * Shown when the permission request returns no grant at all. Its positive button leads to
     * openSettings.
     */
    private fun showSettingsDialog() {
        val builder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(
                mActivity
            )
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(
            getString(
                R.string.goto_settings
            )
        ) { di, _ ->
            di.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            getString(
                R.string.Cancel
            )
        ) { di, _ -> di.cancel() }
        builder.show()
    }

    /**
     * Only a tap on btnConfirm goes on to deleteSingleCalls.
     */
    fun deleteConfirmPopup(calls: Calls?, position: Int) {
        CustomDialog{v ->
            if (v.id == R.id.btnConfirm) {
                deleteSingleCalls(calls,position)
            }
        }.showDialog(
            requireActivity(),
            "",
            getString(R.string.are_you_sure_call_delete),
            "",
            "",
            true, true
        )
    }

    override fun onDeleteClick(calls: Calls?, position: Int) {
        deleteConfirmPopup(calls,position)
    }


    /**
     * clear plus addAll keeps the same shared filter list object while replacing its contents.
     * When global search text exists, afterPrimaryFilter narrows the filtered rows further.
     * Otherwise they are shown as they are, or the empty view is shown.
     */
    fun filterView(updatedList: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListTalkedOutgoing.clear()
        mFilterListTalkedOutgoing.addAll(updatedList)
        if (mFilterListTalkedOutgoing.size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else binding.tvNothing.visibility = View.GONE

        if(DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        }else if (mFilterListTalkedOutgoing.size > 0) {
            mAdapter!!.updateList(mFilterListTalkedOutgoing, "normal")
            binding.tvNothing.visibility = View.GONE
            setSearchHint(mFilterListTalkedOutgoing)
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            binding.tvNothing.visibility = View.VISIBLE
            setSearchHint(ArrayList())
        }
    }

    /**
     * Rebuilds the source list on each call. An active filter takes priority over global search
     * text, and with neither the whole list is shown.
     */
    fun setData() {
        if(isAdded) {
            mCallLogsTalkedOutgoing = ArrayList()
            if (mViewFor == null) {
                mViewFor = "callLogs"
            }

            // The analytics list is used when this app is not the default dialer and the mode is
            // not "all_Call_History"; every other case uses sAllTalkedOutgoingCalls.
            if (!mSession.hasDefaultDialer && mViewFor != "all_Call_History") {
                mCallLogsTalkedOutgoing.addAll(AppApplication.sAnalyticsAllOutgoingTalkedCalls)
            } else {
                mCallLogsTalkedOutgoing.addAll(AppApplication.sAllTalkedOutgoingCalls)
            }

            // The reverse works on the fresh copy, so the shared list keeps its order while the
            // screen gets the opposite: [A, B, C] is shown as C, B, A.
            mCallLogsTalkedOutgoing.reverse()
            if (mCallLogsTalkedOutgoing.isEmpty()) {
                // While data collection is still running, an empty list shows the shimmer instead
                // of "data not available".
                if (DashBoardActivity.sIsDataCollecting) {
                    binding.shimmerView.visibility = View.VISIBLE
                    binding.shimmerView.startShimmer()
                } else {
                    binding.tvNothing.setText(R.string.data_not_available)
                    binding.tvNothing.visibility = View.VISIBLE
                }
            }else{
                binding.shimmerView.visibility = View.GONE
                binding.shimmerView.stopShimmer()
                binding.tvNothing.visibility = View.GONE
            }

            if(mCallLogsTalkedOutgoing.size>0) {
                if (DashBoardActivity.isFilterApplied()) {
                    // filterCallLogic gets the reversed source list, and its result becomes the
                    // filtered list.
                    filterView(mActivity!!.filterCallLogic(mCallLogsTalkedOutgoing))
                } else if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                    updateSearchOnTextChange()
                } else {
                    mAdapter!!.updateList(mCallLogsTalkedOutgoing, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsTalkedOutgoing)
                }
            }else{
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Same three outcomes as the TextWatcher, but driven by DashBoardActivity.sGlobalSearchText
     * instead of the local edit text.
     */
    fun updateSearchOnTextChange(){
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsTalkedOutgoing.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else if (mCallLogsTalkedOutgoing.size > 0){
            mAdapter!!.updateList(mCallLogsTalkedOutgoing, "normal")
            binding.tvNothing.visibility = View.GONE
            setSearchHint(mCallLogsTalkedOutgoing)
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            binding.tvNothing.visibility = View.VISIBLE
            setSearchHint(ArrayList())
        }
    }

    /**
     * Searches the whole source list and writes the matches into the shared filter list. Text that
     * is all digits or contains "+" or "#" matches only against the raw phone number. Other text
     * matches, in lower case, against name, tags or notes, so "98" finds "+91 98765" and "Sam"
     * finds "samuel". Mixed text such as "+sam" uses the number mode.
     */
    fun updateSearchView(newText: String) {
        if (!isAdded) return
        try {
            mFilterListTalkedOutgoing.clear()
            // names, tags and notes are compared in lower case
            val lowerText = newText.lowercase(Locale.getDefault())
            for (item in mCallLogsTalkedOutgoing) {
                val digitsOnly: Boolean = TextUtils.isDigitsOnly(newText)
                var callerName = ""
                var tags = ""
                var notes = ""
                var number = ""
                if (digitsOnly || newText.contains("+") || newText.contains("#")) {
                    number = item.phNumber ?: ""
                } else {
                    callerName = if (item.callerName != null && item.callerName != "") {
                        item.callerName.lowercase(Locale.getDefault())
                    } else ""
                    tags = if (item.tags != null && item.tags != "") {
                        item.tags.lowercase(Locale.getDefault())
                    } else ""
                    notes = if (item.notes != null && item.notes != "") {
                        item.notes.lowercase(Locale.getDefault())
                    } else ""
                }
                // In number mode the name, tags and notes stay "", and in text mode the number
                // stays "". Each row is therefore tested on one side only, while empty fields
                // still match an empty query.
                if (number.contains(newText) || callerName.contains(lowerText) || tags.contains(lowerText)
                    || notes.contains(lowerText)
                ) mFilterListTalkedOutgoing.add(item)
            }
            if (mFilterListTalkedOutgoing.size > 0) {
                mAdapter!!.updateList(mFilterListTalkedOutgoing, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListTalkedOutgoing)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * Uses the same matching rules as updateSearchView but only over rows already in the filter
     * list, so search text narrows the date or type filter instead of the full list. The matches
     * replace the filter list contents in place.
     */
    private fun afterPrimaryFilter(newText: String) {
        if(!isAdded){ return }
        try {
            var data = ArrayList<Calls>()
            // names, tags and notes are compared in lower case
            val lowerText = newText.lowercase(Locale.getDefault())
            for (i in mFilterListTalkedOutgoing.indices) {
                val item = mFilterListTalkedOutgoing[i]
                val digitsOnly: Boolean = TextUtils.isDigitsOnly(newText)
                var callerName = ""
                var tags = ""
                var notes = ""
                var number = ""
                if (digitsOnly || newText.contains("+") || newText.contains("#")) {
                    number = item.phNumber ?: ""
                } else {
                    callerName = if (item.callerName != null && item.callerName != "") {
                        item.callerName.lowercase(Locale.getDefault())
                    } else ""
                    tags = if (item.tags != null && item.tags != "") {
                        item.tags.lowercase(Locale.getDefault())
                    } else ""
                    notes = if (item.notes != null && item.notes != "") {
                        item.notes.lowercase(Locale.getDefault())
                    } else ""
                }
                if (number.contains(newText) || callerName.contains(lowerText) || tags.contains(lowerText)
                    || notes.contains(lowerText)
                ) data.add(item)
            }
            mFilterListTalkedOutgoing.clear()
            mFilterListTalkedOutgoing.addAll(data)
            if (mFilterListTalkedOutgoing.size > 0) {
                mAdapter!!.updateList(mFilterListTalkedOutgoing, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListTalkedOutgoing)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * Loading is not done here; the registered lifecycle listener calls setData on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // The listener is unregistered before super so setData is not called again for a destroyed
        // view.
        mResumeCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mResumeCallbacks = null
        super.onDestroyView()
    }

    private fun filterViewCallBack() {
        // The dialog receives the full source list. A true resetDate shows the calendar icon and
        // false hides it, and the returned calls go through filterView.
        mActivity!!.dialogCallFilter(mCallLogsTalkedOutgoing) { filterCalls, resetDate ->
            if (resetDate) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(filterCalls)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onAddNotesClick(position: Int) {
        val b = Bundle()
        if(position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            b.putString("type", "addNotes")
            b.putInt("position", position)
            b.putString("data", Gson().toJson(calls))
            b.putString("callScreenType", mTypeAllTalkedOutgoing)
            mActivity!!.displayViewOther(23, b)
            setCallBackResult()
        }
    }

    /**
     * Listens on the activity's supportFragmentManager with this fragment as lifecycle owner, and
     * registering again replaces the earlier listener for "addNotesSuccess". The returned JSON is
     * parsed back into a Calls, and the row is replaced only if its position still exists in the
     * adapter list.
     */
    private fun setCallBackResult() {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { key, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val position = bundle.getInt("updatedPosition")
                val stringData = bundle.getString("data")
                val jsonObject = if (stringData != null) JSONObject(stringData) else null
                var calls = Gson().fromJson(jsonObject!!.toString(), Calls::class.java)
                if(position<mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(position, calls)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAddTagClick(position: Int) {
        val b = Bundle()
        if(position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            b.putString("type", "addTags")
            b.putInt("position", position)
            b.putString("callScreenType", mTypeAllTalkedOutgoing)
            b.putString("data", Gson().toJson(calls))
            mActivity!!.displayViewOther(23, b)
            setCallBackResult()
        }
    }
}
