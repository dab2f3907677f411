/*
 * Shows the list of blocked calls in a RecyclerView, copying it from shared lists held by
 * AppApplication and narrowing it with the dashboard's date/filter dialog and with search text.
 * The list is reloaded through setData each time the parent FragmentManager reports this fragment
 * as resumed, so changes to the shared lists appear on return. Search and filters write into the
 * static mFilterListBlocked, and the adapter shows either that list or the full
 * mCallLogsListBlocked. A delete first goes through a confirmation dialog and a WRITE_CALL_LOG
 * check. The pending delete is remembered so that the permission callback can run it again, and
 * the rows are then removed from the system call log and from Room on an IO coroutine before the
 * lists are updated on the main thread.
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Blocked + all analysis Callog.
 */
class FragBlockedCalls : Fragment(), View.OnClickListener, FragCallHistoryForAnalysisAdapter.OnItemClickListener {

    /**
     * Assigned in onCreateView; every use in the lifecycle callbacks and listeners below depends
     * on that having run first.
     */
    private lateinit var binding: FragCallHistoryCommonBinding

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Its mDataList is the list on screen, and positions passed to the click callbacks index into
     * it.
     */
    internal var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    /**
     * Together with mAdapterPosition, this holds the single delete waiting for the permission
     * result, so the launcher callback can retry the same item.
     */
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition = 0

    /**
     * Built from a string resource pattern with an English locale, so month names do not follow
     * the device language.
     */
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    internal var mActivity: DashBoardActivity? = null

    /**
     * "call_analysis" shows this fragment's own toolbar and search field and turns on local text
     * filtering. "all_Call_History" forces the all-blocked source list. setData turns null into
     * "callLogs".
     */
    private var mViewFor: String? = "callLogs"

    private var mApplication: AppApplication? = null

    private var hasLoadedOnce = false

    private var isViewVisibleToUser = false

    internal var mSession: AppSession? = null

    /**
     * Either "singleDelete" or "allDelete", set before the permission check so the launcher
     * callback knows which delete to repeat; empty until a delete is attempted.
     */
    private var mDeleteType: String = ""

    /**
     * Registered in onCreateView and removed in onDestroyView, so resume events stop reaching a
     * view that no longer exists.
     */
    private var mResumeCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null


    /**
     * Registered in a property initializer, so it is set up when the fragment is constructed,
     * before it is created, as the Activity Result API requires.
     */
    private val rqPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allAreGranted = permissions.containsValue(true)
            if (allAreGranted) {
                Log.e("DB", "PERMISSION GRANTED")
                // The user has granted some or all permissions
            } else {
                showSettingsDialog()
            }

            // Repeats the pending delete. The isAdded check guards against the result arriving
            // after the fragment has been detached.
            if (allAreGranted) {
                when {
                    mDeleteType.equals("singleDelete", true) -> {
                        if (isAdded) {
                            deleteSingleCalls(mAdapterObject, mAdapterPosition)
                        }
                    }
                    mDeleteType.equals("allDelete", true) -> {
                        if (isAdded) {
                            allDeleteCallLogs()
                        }
                    }
                }
            }
        }

    /**
     * These lists are static, so every instance of this fragment shares them and they outlive any
     * one view.
     */
    companion object {
        /**
         * The working copy of the source list, in reverse order after setData; replaced with a new
         * list object in onCreateView and setData.
         */
        var mCallLogsListBlocked = ArrayList<Calls>()
        /**
         * Taken from the "type" argument and passed to the action menu and to the notes and tags
         * screens.
         */
        var mTypeBlocked: String = "blocked"
        /**
         * Cleared and refilled in place by search and by the filter dialog; the adapter may be
         * showing this list.
         */
        var mFilterListBlocked = ArrayList<Calls>()
    }

    /**
     * Tapping delete on an item always asks for confirmation before anything is removed.
     */
    override fun onDeleteClick(calls: Calls?, position: Int) {
        deleteConfirmPopup(calls, position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a DashBoardActivity host fills these fields, and the later uses with !! assume they
        // are set.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    /**
     * Runs on every start, after onCreateView, so binding is ready. It switches the host's dial
     * pad, bottom tabs and cvCard, as well as this fragment's toolbar, according to mViewFor.
     */
    override fun onStart() {
        super.onStart()

        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE

        // In analysis mode the host's cvCard is hidden and this fragment shows its own toolbar,
        // title and search card instead.
        if (mViewFor.equals("call_analysis", true)) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.let {
                it.contentToolbar.appBar1.visibility = View.VISIBLE
                it.contentToolbar.tvToolbarTitle.setText(R.string.blocked_number_calls)
                it.cardviewSearch.visibility = View.VISIBLE
            }
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.let {
                it.contentToolbar.appBar1.visibility = View.GONE
                it.cardviewSearch.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)


        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)


        // Without arguments, mTypeBlocked keeps its last static value. A bundle that lacks "type"
        // turns it into the text "null" through toString.
        val bundle = arguments
        if (bundle != null) {
            mTypeBlocked = bundle.getString("type").toString()
            mViewFor = bundle.getString("viewFor")
        }

        // Starts each new view with an empty source list; setData fills it on the first resume.
        mCallLogsListBlocked = ArrayList()


        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // The adapter starts empty; data arrives only when setData runs from the resume callback.
        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter

        binding.let {
            it.ivcancel.setOnClickListener(this)
            it.ivDot.setOnClickListener(this)
            it.ivCalender.setOnClickListener(this)

            it.contentToolbar.ivLeft.setOnClickListener(this)

            // The clear icon stays hidden until the search field has text.
            it.ivcancel.visibility = View.GONE
        }


        /**
         * filter list.
         */
        mFilterListBlocked = ArrayList()

        /**
         * set search functionality.
         */
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Keeps the clear icon visible only while the field is non-empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.let {
                    it.ivcancel.visibility = if (binding.editText.text.isNotEmpty()) View.VISIBLE else View.GONE
                }

            }

            override fun afterTextChanged(s: Editable) {


                // Typing here filters only in analysis mode. In other modes the list follows
                // DashBoardActivity.sGlobalSearchText through updateSearchOnTextChange.
                if (mViewFor.equals("call_analysis", true)) {


                    // A non-empty query with data runs the search. An empty query, for example
                    // after the clear icon is tapped, restores the full list or the empty message.
                    if (s.isNotEmpty() && mCallLogsListBlocked.isNotEmpty()) {
                        /**
                         * filter from local variable and update as per filter.
                         */
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListBlocked.size > 0) {
                            mAdapter!!.updateList(mCallLogsListBlocked, "normal")
                            binding.tvNothing.visibility = View.GONE
                        } else {
                            mAdapter!!.updateList(ArrayList(), "normal")
                            binding.tvNothing.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
        // Called for every fragment that resumes in the parent FragmentManager; the identity check
        // limits it to this instance, so setData reloads the shared lists on each resume.
        mResumeCallbacks = object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {

                Log.d("fragment_trace", "onFragmentResumed: $f")
                if (f == this@FragBlockedCalls) {
                    isViewVisibleToUser = true
                    hasLoadedOnce = true
                    // Trigger your logic here
                    setData()
                }

            }
        }
        // The false flag means only fragments directly managed by parentFragmentManager are
        // reported, not their children.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mResumeCallbacks!!, false)
        return binding.root
    }

    override fun onDestroyView() {
        mResumeCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mResumeCallbacks = null
        super.onDestroyView()
    }

    /**
     * The dialog receives the full, unfiltered list. Its callback returns the matching calls and
     * whether a filter is active; the flag drives the indicator, and filterView then applies any
     * search text.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListBlocked) { filterList: ArrayList<Calls>, isFilterApplied: Boolean ->

            if (isFilterApplied) {
                binding.viewFilterApplied.visibility = View.VISIBLE
            } else {
                binding.viewFilterApplied.visibility = View.GONE
            }
            filterView(filterList)
        }
    }


    private fun allDeleteCallLogs() {

        // Recorded before the permission check so the launcher callback can call this method again
        // once permission is granted.
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!,
                Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without permission, only the request is launched; the delete runs later from the
            // result callback.
            rqPermission.launch(UtilityKotlin.CallWritePermission())
            return
        } else {

            // A null selection deletes every row of the system call log, and callssDao.delete()
            // clears the Room table. No list or adapter refresh happens here.
            CoroutineScope(Dispatchers.IO).launch {
                mActivity!!.contentResolver.delete(
                    CallLog.Calls.CONTENT_URI,
                    null,
                    null
                )
                val callssDao =
                    DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                callssDao.delete()


            }

        }
    }

    private fun deleteSingleCalls(adapterObject: Calls?, adapterPosition: Int) {
        // Stores the type, item and position first, so a permission request can replay exactly
        // this delete.
        mDeleteType = "singleDelete"
        mAdapterObject = adapterObject
        mAdapterPosition = adapterPosition
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
                return
            } else {

                // The content resolver and Room calls run on the IO dispatcher to stay off the
                // main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    // Deletes only the call log row whose _ID equals the item's callLogsUniueId,
                    // passed as a bound argument.
                    val where = CallLog.Calls._ID + " = ? "
                    val args = arrayOf(adapterObject!!.callLogsUniueId)
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        where,
                        args
                    )

                    // delete in room.
                    val callId = adapterObject.callLogsUniueId
                    val callssDao =
                        DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                    // Removes the Room row with the same id, keeping the local table in step with
                    // the system log.
                    callssDao.deleteById(callId)

                    // Lists and adapter are changed on the main thread, because the RecyclerView
                    // may only be touched there.
                    withContext(Dispatchers.Main) {
                        mActivity!!.updateCallsList {
                            // The item is also removed from the app-level source list. The branch
                            // uses the same condition as setData, so the next reload does not
                            // bring the item back.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListBlocked.remove(adapterObject)
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sAllBlocked.remove(adapterObject)
                                } else {
                                    AppApplication.sAnalyticsBlockedCalls.remove(adapterObject)
                                }
                                setSearchHint(mCallLogsListBlocked)

                                // The stored position can be stale if the list changed during the
                                // IO work. For example, position 5 with only 5 rows left skips
                                // removeAt instead of throwing.
                                if (mAdapter!!.mDataList.size > adapterPosition) {
                                    if (mAdapter!!.mDataList[adapterPosition] != null) {
                                        mAdapter!!.mDataList.removeAt(adapterPosition)
                                    }
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens this app's system details page, addressed by a "package:" URI built from the host's
     * package name, so the user can grant permissions by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Writes the count, for example 12, followed by the R.string.calls text as the search hint.
     * When nested in Tab1FragCalls, the parent's search field gets the hint instead of this one.
     */
    internal fun setSearchHint(list: ArrayList<Calls>) {

        if (!isAdded) {
            return
        }
        // A null parent falls through to this fragment's own field; a parent of any other type
        // makes this cast throw.
        val parent = parentFragment as Tab1FragCalls?
        if (parent != null) {
            parent.binding!!.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        } else {
            binding.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }
            // The action menu gets the filtered list, the full list and the type; its completion
            // callback reloads through setData.
            R.id.ivDot -> {
                mActivity!!.showPopMenuCallActions(
                    binding.ivDot,
                    mFilterListBlocked,
                    mCallLogsListBlocked,
                    getString(R.string.all),
                    mTypeBlocked
                ) {
                    setData()
                }
            }
            R.id.ivcancel -> {
                // Clearing the text fires afterTextChanged, which restores the full list in
                // analysis mode.
                binding.editText.setText("")
            }
            R.id.ivCalender -> {
                filterViewCallBack()
            }
        }
    }

    private fun showPopMenuItemDownload(itemOption: View) {
        // creating a popup menu
        val popup = PopupMenu(mActivity, itemOption)
        // inflating menu from xml resource
        popup.menuInflater.inflate(R.menu.menu_save, popup.menu)
        val parent = parentFragment as Tab1FragCalls?
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itemCsv -> {
                    if (parent != null) {
                        mActivity!!.exportEmailInCSV(
                            mFilterListBlocked,
                            mCallLogsListBlocked,
                            getString(R.string.all)
                        )
                    }
                }
                R.id.itemPdf -> {
                    if (parent != null) {
                        mActivity!!.generatePdf(
                            mFilterListBlocked,
                            mCallLogsListBlocked,
                            getString(R.string.all)
                        )
                    }
                }
            }
            true
        }
        popup.show()
    }

    /**
     * Adds the caller name and number to this fragment's own arguments bundle, so the keys stay in
     * it, and hands that bundle to displayViewOther; arguments must not be null here.
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        lateinit var callLog: Calls
        if (position < mAdapter!!.mDataList.size) {
            callLog = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", callLog.callerName)
            // Concatenating with "" turns a null number into the text "null".
            bundle.putString("number", "" + callLog.phNumber)
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    /**
     * Sends the item as Gson JSON with its position and screen type, then registers the result
     * listener so the edited item can replace the row on return.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        lateinit var callLog: Calls
        if (position < mAdapter!!.mDataList.size) {
            callLog = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(callLog))
            bundle.putString("callScreenType", mTypeBlocked)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Same flow as onAddNotesClick, with type "addTags".
     */
    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()
        lateinit var callLog: Calls
        if (position < mAdapter!!.mDataList.size) {
            callLog = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeBlocked)
            bundle.putString("data", Gson().toJson(callLog))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Only the confirm button starts the delete; any other click in the dialog does nothing.
     */
    fun deleteConfirmPopup(mAdapterObject: Calls?, mAdapterPosition: Int) {
        CustomDialog { view ->

            when (view.id) {
                R.id.btnConfirm -> {
                    deleteSingleCalls(mAdapterObject, mAdapterPosition)
                }
            }
        }
            .showDialog(
                requireActivity(),
                "",
                getString(R.string.are_you_sure_call_delete),
                "",
                "",
                true,
                true,
            )
    }


    /**
     * Rebuilds the working list from the shared app lists, then picks one display path: the active
     * filter, the global search text, or the full list.
     */
    fun setData() {
        if (!isAdded) {
            return
        }
        mCallLogsListBlocked = ArrayList()
        if (mViewFor == null) {
            mViewFor = "callLogs"
        }
        // Uses the all-blocked list when this app is the default dialer or the view is
        // "all_Call_History"; otherwise it uses the analytics list.
        if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
            mCallLogsListBlocked.addAll(AppApplication.sAllBlocked)
        } else {
            mCallLogsListBlocked.addAll(AppApplication.sAnalyticsBlockedCalls)
        }
        // Shows the source in reverse order; for example, [A, B, C] becomes [C, B, A].
        mCallLogsListBlocked.reverse()
        // With no rows, a shimmer shows while data collection is running; otherwise a "not
        // available" message shows.
        if (mCallLogsListBlocked.isEmpty()) {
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
        if (mCallLogsListBlocked.size > 0) {
            // A filter takes precedence over search, and filterView still narrows its result by
            // the global search text.
            if (DashBoardActivity.isFilterApplied()) {
                val returnListFilter=mActivity!!.filterCallLogic(mCallLogsListBlocked)
                filterView(returnListFilter)
            } else if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                updateSearchOnTextChange()
            } else {
                mAdapter!!.updateList(mCallLogsListBlocked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListBlocked)
            }
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            // The empty message stays hidden while collection is still running, so it does not
            // cover the shimmer.
            binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
            setSearchHint(mCallLogsListBlocked)
        }
    }

    private fun setCallBackResult() {
        // Listens on the activity's FragmentManager under "addNotesSuccess" with this fragment as
        // lifecycle owner; registering again for the same key replaces the earlier listener.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { _, bundleData ->

            if (bundleData.containsKey("updatedPosition") && bundleData.containsKey("data")) {
                // Both keys must be present; "data" is a Calls object serialized as JSON, parsed
                // into a JSONObject and then read back with Gson.
                val currentPosition = bundleData.getInt("updatedPosition")
                val mJsonString = bundleData.getString("data")

                // Convert the JSON string to a JSONObject
                val jsonObject = JSONObject(mJsonString!!)
                // Deserialize into Calls object
                val singleCallUpdatedData = Gson().fromJson(jsonObject.toString(), Calls::class.java)

                // Updates the row only if the returned position still exists in the adapter's
                // list.
                if (currentPosition < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(currentPosition, singleCallUpdatedData)

                }


            }

        }
    }
    /**
     * Same logic as the search field's afterTextChanged, but it reads the dashboard's global
     * search text and does not depend on mViewFor.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListBlocked.isNotEmpty()) {
            /**
             * filter from local variable and update as per filter.
             */
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListBlocked.size > 0) {
                mAdapter!!.updateList(mCallLogsListBlocked, "normal")
                binding.tvNothing.visibility = View.GONE
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Queries that are digits only, or that contain "+" or "#", are matched as substrings of the
     * phone number only. Any other query is matched against the lowercased caller name, tags and
     * notes. For example, "98" and "+91" search numbers, while "ann" searches names, tags and
     * notes, without regard to case.
     */
    fun updateSearchView(editable: String) {
        if (isAdded) {
            try {
                // Cleared in place, so the list object shared through the companion stays the
                // same.
                mFilterListBlocked.clear()
                var phNumber: String
                var tag: String
                var notes: String
                for (i in mCallLogsListBlocked.indices) {
                    // The query decides which fields are searched. In number mode, tags and notes
                    // are blanked so they cannot match.
                    if (TextUtils.isDigitsOnly(editable) || editable.contains("+") || editable.contains("#")) {
                        // In the other branch, phNumber is reused to hold the lowercased caller
                        // name.
                        phNumber = mCallLogsListBlocked[i].phNumber ?: ""
                        tag = ""
                        notes = ""
                    } else {
                        if (mCallLogsListBlocked[i].callerName == null || mCallLogsListBlocked[i].callerName == "") {
                            phNumber = ""
                        } else {
                            phNumber = mCallLogsListBlocked[i].callerName.lowercase(Locale.getDefault())
                        }
                        if (mCallLogsListBlocked[i].tags == null || mCallLogsListBlocked[i].tags == "") {
                            tag = ""
                        } else {
                            tag = mCallLogsListBlocked[i].tags.lowercase(Locale.getDefault())
                        }
                        if (mCallLogsListBlocked[i].notes == null || mCallLogsListBlocked[i].notes == "") {
                            notes = ""
                        } else {
                            notes = mCallLogsListBlocked[i].notes.lowercase(Locale.getDefault())
                        }
                    }
                    // Matches ignore case. For example, the query "ann" keeps a caller named
                    // "Joanna", and the query "98" keeps any number containing 98.
                    if (phNumber.contains(editable, true) || tag.contains(editable, true) || notes.contains(
                            editable, true
                        )
                    ) {
                        mFilterListBlocked.add(mCallLogsListBlocked[i])
                    }
                }
                // An empty result shows the "nothing" message over an empty adapter list.
                if (mFilterListBlocked.size > 0) {
                    mAdapter!!.updateList(mFilterListBlocked, "normal")
                    binding.tvNothing.visibility = View.GONE
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    binding.tvNothing.visibility = View.VISIBLE
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Applies the same matching as updateSearchView, but to mFilterListBlocked, so the result is
     * the filtered calls that also match the search.
     */
    private fun afterPrimaryFilter(editable: String) {
        if (isAdded) {
            try {
                val tempList = ArrayList<Calls>()
                var phNumber: String
                var tag: String
                var notes: String
                // Matches are collected into tempList, because removing items from
                // mFilterListBlocked while looping over it would throw a
                // ConcurrentModificationException.
                for (item in mFilterListBlocked) {
                    if (TextUtils.isDigitsOnly(editable) || editable.contains("+") || editable.contains("#")) {
                        phNumber = item.phNumber ?: ""
                        tag = ""
                        notes = ""
                    } else {
                        phNumber = if (item.callerName == null || item.callerName == "") {
                            ""
                        } else {
                            item.callerName.lowercase(Locale.getDefault())
                        }
                        tag = if (item.tags == null || item.tags == "") {
                            ""
                        } else {
                            item.tags.lowercase(Locale.getDefault())
                        }
                        notes = if (item.notes == null || item.notes == "") {
                            ""
                        } else {
                            item.notes.lowercase(Locale.getDefault())
                        }
                    }
                    if (phNumber.contains(editable, true) || tag.contains(editable, true) || notes.contains(
                            editable, true
                        )
                    ) {
                        tempList.add(item)
                    }
                }
                // Replaces the contents in place with the narrowed result.
                mFilterListBlocked.clear()
                mFilterListBlocked.addAll(tempList)
                if (mFilterListBlocked.size > 0) {
                    mAdapter!!.updateList(mFilterListBlocked, "normal")
                    binding.tvNothing.visibility = View.GONE
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    binding.tvNothing.visibility = View.VISIBLE
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Copies the dialog's result into mFilterListBlocked. The hint count is set before the search
     * narrows the list, so it reflects the filter alone.
     */
    fun filterView(updatedFilterList: java.util.ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        mFilterListBlocked.clear()
        mFilterListBlocked.addAll(updatedFilterList)
        setSearchHint(mFilterListBlocked)
        if (mFilterListBlocked.size == 0) {
            binding.tvNothing.setVisibility(View.VISIBLE)
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        // With global search text present, afterPrimaryFilter narrows the list and updates the
        // adapter; otherwise the filtered list is shown as it is.
        if (DashBoardActivity.sGlobalSearchText.length > 0) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListBlocked.size > 0) {
                mAdapter!!.updateList(mFilterListBlocked, "normal")
                binding.tvNothing.visibility = View.GONE
            } else {
                mAdapter!!.updateList(java.util.ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Explains why the permission is needed and offers to open the app settings.
     */
    private fun showSettingsDialog() {
        // Cancel only closes the dialog; the positive button closes it and opens the app settings
        // page.
        val builder = AlertDialog.Builder(mActivity)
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


}
