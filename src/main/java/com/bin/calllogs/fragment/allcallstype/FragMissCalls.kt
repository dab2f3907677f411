/*
 * Shows the device's missed calls in a list and lets the user search, filter, delete, and open or
 * annotate single entries. Each time the fragment resumes, setData copies one of the
 * application-wide missed-call lists into the shared mCallLogsListMissed and reverses it. It then
 * sends that list to the adapter in one of three ways: through the activity's filter (filterView),
 * through the global search text (updateSearchView), or directly. Search and filter results are
 * written in place into the shared mFilterListMissed, which the activity's menu and export actions
 * also read. onAttach must run before onCreateView and onStart, because both dereference mActivity
 * with !!.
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
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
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

class FragMissCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {
    /**
     * Assigned only in onAttach when the host is a DashBoardActivity; under any other host it
     * stays null, and the !! uses throughout the class throw.
     */
    private var mActivity: DashBoardActivity? = null
    /**
     * "call_analysis" turns on this fragment's own toolbar, search card and local text search;
     * "all_Call_History" (or having the default dialer) selects sAllMissedLogs as the data source.
     */
    private var mViewFor: String? = "callLogs"
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private lateinit var binding: FragCallHistoryCommonBinding
    private var layoutManager: LinearLayoutManager? = null
    private var mApplication: AppApplication? = null
    private var mSession: AppSession? = null
    /**
     * Records which delete is pending, so the permission result can replay it; compared
     * case-insensitively against "singleDelete" and "allDelete".
     */
    private var mDeleteType: String = ""
    private var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    /**
     * The row and adapter position of the last requested single delete, kept so the permission
     * callback can call deleteSingleCalls again with the same arguments.
     */
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition = 0
    /**
     * Kept in a field so onDestroyView can unregister the exact instance that onCreateView
     * registered.
     */
    private var mResumeCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. If at least one entry in the result map is true, the pending
     * delete is replayed; otherwise the user is pointed to the app settings.
     */
    private val rqPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            if (permissions.containsValue(true)) {
                Log.e("DB", "PERMISSION GRANTED")
                if (mDeleteType.equals("singleDelete", true)) {
                    // The result can arrive after the fragment has detached, so each replay is
                    // guarded by isAdded.
                    if (isAdded) deleteSingleCalls(mAdapterObject, mAdapterPosition)
                } else if (mDeleteType.equals("allDelete", true)) {
                    if (isAdded) allDeleteCallLogs()
                }
            } else {
                showSettingsDialog()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        arguments?.let {
            // mTypeMissed lives in the companion object, so this write affects every instance; a
            // missing "type" argument becomes the text "null" through the string template.
            mTypeMissed = "${it.getString("type")}"
            mViewFor = it.getString("viewFor")
        }
        // Starts each new view with an empty shared list until setData refills it.
        mCallLogsListMissed = ArrayList()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // The adapter begins empty; the resume callback below fills it.
        mAdapter =
            FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter
        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListMissed = ArrayList()
        // Text filtering happens only in call_analysis mode; in other modes the watcher only
        // toggles the clear icon.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable) {

                if (mViewFor.equals("call_analysis", true)) {
                    // Any non-empty query over non-empty data narrows the list. Clearing the text
                    // restores the full list and its count hint, or the empty state when there is
                    // no data.
                    if (s.isNotEmpty() && mCallLogsListMissed!!.size > 0) {
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListMissed!!.size > 0) {
                            mAdapter!!.updateList(mCallLogsListMissed, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListMissed)
                        } else {
                            mAdapter!!.updateList(ArrayList(), "normal")
                            binding.tvNothing.visibility = View.VISIBLE
                            setSearchHint(ArrayList())
                        }
                    }
                }
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
                // Pressing the clear icon sets the text to empty, which re-enters afterTextChanged
                // and restores the full list.
                if (binding.editText.text.isNotEmpty()) {
                    binding.ivcancel.visibility = View.VISIBLE
                } else {
                    binding.ivcancel.visibility = View.GONE
                }
            }
        })
        mActivity!!.whenToShowReviewDailog()
        // setData runs on every resume of this fragment, so the list is rebuilt from the
        // application lists each time the user comes back, for example from the notes screen.
        mResumeCallbacks =
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("sample_dev", "onFragmentResumed: $f")
                    // The callback is registered on the parent manager with recursive=false, so it
                    // is told about sibling fragments as well; this identity check keeps only this
                    // instance.
                    if (f == this@FragMissCalls) {
                        setData()
                    }
                }
            }
        parentFragmentManager.registerFragmentLifecycleCallbacks(mResumeCallbacks!!, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering here stops setData from touching a destroyed binding; the next
        // onCreateView registers a new callback.
        mResumeCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mResumeCallbacks = null
        super.onDestroyView()
    }

    /**
     * Narrows mFilterListMissed in place, keeping only rows that match the text. It works on the
     * output of the filter dialog, whereas updateSearchView starts again from the full list. For
     * example, 10 filtered rows and the query "ann" keep only those whose name, tags or notes
     * contain "ann".
     */
    private fun afterPrimaryFilter(searchText: String) {
        if (isAdded) {
            try {
                // Names, tags and notes are compared in lower case, so the query is too
                val query = searchText.lowercase(Locale.getDefault())
                val filteredList = mFilterListMissed.filter { callLogs ->
                    // Number-like queries match the phone number only; others match name, tags and notes
                    val isNumberSearch =
                        TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                            "#"
                        )
                    val phoneNumberString =
                        if (isNumberSearch) {
                            callLogs.phNumber ?: ""
                        } else {
                            // Null or empty fields become "", which never contains a non-empty
                            // query, so such rows drop out.
                            callLogs.callerName?.takeIf { value -> value != "" }
                                ?.lowercase(Locale.getDefault()) ?: ""
                        }

                    val tagsString = if (isNumberSearch) "" else callLogs.tags?.takeIf { value -> value != "" }
                        ?.lowercase(Locale.getDefault()) ?: ""

                    val notesString = if (isNumberSearch) "" else callLogs.notes?.takeIf { value -> value != "" }
                        ?.lowercase(Locale.getDefault()) ?: ""

                    phoneNumberString.contains(query) || tagsString.contains(query) || notesString.contains(
                        query
                    )
                }
                // Contents are replaced rather than the reference, because the companion list is
                // shared with the activity's menu and export calls.
                mFilterListMissed.clear()
                mFilterListMissed.addAll(filteredList)
                if (mFilterListMissed.size > 0) {
                    mAdapter!!.updateList(mFilterListMissed, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mFilterListMissed)
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    binding.tvNothing.visibility = View.VISIBLE
                    setSearchHint(ArrayList())
                }
            } catch (_: NullPointerException) {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {

        when (v.id) {
            // Hands the menu both the filtered and the full list; setData is passed as the
            // callback that reloads the list after an action.
            R.id.ivDot -> mActivity!!.showPopMenuCallActions(
                binding.ivDot,
                mFilterListMissed,
                mCallLogsListMissed,
                getString(R.string.all),
                mTypeMissed
            ) { setData() }

            R.id.ivcancel -> binding.editText.setText("")

            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            R.id.ivCalender -> {
                filterViewCallBack()
            }
        }
    }

    private fun filterViewCallBack() {
        // The dialog filters the full list. The callback receives the result and a flag that sets
        // whether the calendar icon stays visible; the result then goes through filterView, which
        // also applies any global search.
        mActivity!!.dialogCallFilter(
            mCallLogsListMissed
        ) { filterList: ArrayList<Calls>, z: Boolean ->
            if (z) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(filterList)
        }
    }

    /**
     * Without WRITE_CALL_LOG this only requests it, and the permission callback calls this method
     * again. With it, every row of the system call log is deleted (null selection) and the local
     * table is cleared on a background thread. The shown list is not touched here; it changes only
     * when setData runs again.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!, Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())

        } else {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                val callUri = CallLog.Calls.CONTENT_URI
                mActivity!!.contentResolver.delete(callUri, null, null)
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
            }
            // shutdown lets the already-queued task finish while refusing new ones, so the one-off
            // thread ends after the delete.
            executor.shutdown()
        }
    }

    /**
     * Stores its arguments first, so a permission request can resume the same delete. Once
     * permitted, it deletes the row from the system call log by its _id and from the local
     * database by the same id. After the activity refreshes its lists, it removes the row from the
     * UI state on the main thread.
     */
    private fun deleteSingleCalls(cal: Calls?, position: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = cal
        mAdapterPosition = position
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())

            } else {
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    // cal must be non-null here; a null value throws inside the worker thread.
                    val calls: Calls = cal!!
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "_id = ? ",
                        arrayOf<String?>(calls.callLogsUniueId)
                    )
                    DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                        .deleteById(calls.callLogsUniueId)
                    mActivity!!.updateCallsList {
                        mActivity!!.runOnUiThread {
                            // Runs only while the adapter still has rows. The call is removed from
                            // the same application list that setData reads, chosen by the same
                            // condition, so the next resume does not bring it back.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListMissed.remove(calls)
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sAllMissedLogs.remove(calls)
                                } else {
                                    AppApplication.sAnalyticsMissedCalls.remove(calls)
                                }
                                setSearchHint(mCallLogsListMissed)

                                // The list may have changed since the tap, so the stored position
                                // is bounds-checked before removeAt; an out-of-range position
                                // removes nothing from the adapter.
                                if (mAdapter!!.mDataList.size > position) {
                                    if (mAdapter!!.mDataList[position] != null) {
                                        mAdapter!!.mDataList.removeAt(position)
                                    }
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                executor.shutdown()
            }
        }

    }

    /**
     * Opens the system app-details screen for this package through a "package:" URI, where the
     * user can grant the call-log permission by hand.
     */
    private fun openSettings() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Shows the row count in the search hint, for example 12 rows gives "12 " followed by the
     * calls label. When the fragment is nested, the hint goes on the parent Tab1FragCalls field; a
     * parent of any other type makes the cast throw ClassCastException.
     */
    fun setSearchHint(mList: ArrayList<Calls>) {
        // getString needs an attached context, so a detached fragment returns early.
        if (!isAdded) return
        val parentFragment = parentFragment as Tab1FragCalls?
        if (parentFragment != null) {
            parentFragment.binding!!.editText.setHint("${mList.size} ${getString(R.string.calls)}")
        } else {
            binding.editText.setHint("${mList.size} ${getString(R.string.calls)}")
        }

    }

    /**
     * Adds the caller name and number to this fragment's own arguments bundle, so its existing
     * keys travel with them; the bundle must not be null. A null phNumber is sent as the text
     * "null".
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", calls.callerName)
            bundle.putString("number", calls.phNumber.toString())
            mActivity!!.displayViewOther(16, bundle)
        }

    }

    /**
     * Sends the row to the editor as Gson JSON along with its position. The result listener is
     * registered right after navigating so the edited row can come back.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(calls))
            bundle.putString("callScreenType", mTypeMissed)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeMissed)
            bundle.putString("data", Gson().toJson(calls))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * The listener is keyed "addNotesSuccess" on the activity's manager, with this fragment as its
     * lifecycle owner; registering again replaces the earlier listener for the same key. Only the
     * adapter row is replaced, not the shared lists. For example, updatedPosition 3 in a list of 5
     * rows updates row 3, while 7 is ignored.
     */
    private fun setCallBackResult() {
        requireActivity().getSupportFragmentManager().setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { _, bundleData ->
            if (bundleData.containsKey("updatedPosition") && bundleData.containsKey("data")) {
                var i = bundleData.getInt("updatedPosition")
                var calls: Calls
                val json = bundleData.getString("data")
                // The JSON is parsed into a JSONObject and back to a string before Gson reads it,
                // so malformed data throws JSONException here.
                var ob = JSONObject(json!!)
                calls = Gson().fromJson("$ob", Calls::class.java)
                if (i < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(i, calls)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The session and application references are set only for a DashBoardActivity host,
        // together with mActivity.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    /**
     * Offers PDF or CSV export of the current lists; each action runs only when this fragment is
     * nested in Tab1FragCalls.
     */
    private fun showPopMenuItemDownload(view: View) {

        val popup = PopupMenu(mActivity, view)
        popup.menuInflater.inflate(R.menu.menu_save, popup.menu)
        val parentFragment = parentFragment as Tab1FragCalls?
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.itemPdf -> {
                    if (parentFragment != null) {
                        mActivity!!.generatePdf(
                            mFilterListMissed, mCallLogsListMissed, getString(R.string.all)
                        )
                    }
                }

                R.id.itemCsv -> {
                    if (parentFragment != null) {
                        mActivity!!.exportEmailInCSV(
                            mFilterListMissed, mCallLogsListMissed, getString(R.string.all)
                        )
                    }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        popup.show()
    }

    /**
     * Shown when no requested permission was granted; the positive button closes the dialog and
     * opens the app settings.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(getString(R.string.goto_settings)) { dialog: DialogInterface, _: Int ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(getString(R.string.Cancel)) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        builder.show()
    }

    /**
     * Deleting always goes through a confirmation first.
     */
    override fun onDeleteClick(cal: Calls?, position: Int) {
        deleteConfirmPopup(cal, position)
    }

    fun deleteConfirmPopup(cal: Calls?, position: Int) {
        // Every button click reaches this callback, but only btnConfirm starts the delete; other
        // buttons do nothing here.
        CustomDialog { v: View ->
            when (v.id) {
                R.id.btnConfirm -> {
                    deleteSingleCalls(cal, position)
                }
            }
        }.showDialog(
            requireActivity(),
            "",
            getString(R.string.are_you_sure_call_delete),
            "",
            "",
            true,
            true
        )
    }

    /**
     * Replaces the shared filter list with the dialog's result. An active global search then
     * narrows it further through afterPrimaryFilter; otherwise the filter result is shown as it
     * is, with the empty-state text when it has no rows.
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) return

        mFilterListMissed.clear()
        mFilterListMissed.addAll(updatedFilterList)
        if (mFilterListMissed.size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListMissed.size > 0) {
                mAdapter!!.updateList(mFilterListMissed, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListMissed)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Sets the chrome every time the fragment becomes visible. Analysis mode shows this fragment's
     * toolbar and search card and hides the activity's cvCard; every other mode does the reverse.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        val mIsAnalysis = mViewFor.equals("call_analysis", true)
        if (mIsAnalysis) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.missed_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Companion fields are shared by all instances and by outside code, and outlive any single
         * view. mTypeMissed keeps "missed" until an argument overwrites it.
         */
        var mCallLogsListMissed: ArrayList<Calls> = ArrayList()
        var mTypeMissed = "missed"
        var mFilterListMissed: ArrayList<Calls> = ArrayList()
    }

    /**
     * Builds a new list on each call, so reversing it and removing rows do not reorder the
     * application's list; a source of [a, b, c] is shown as [c, b, a].
     */
    fun setData() {
        if (isAdded) {
            mCallLogsListMissed = ArrayList()
            // A missing "viewFor" argument falls back to "callLogs", which reads the analytics
            // list unless the app is the default dialer.
            if (mViewFor == null) mViewFor = "callLogs"

            val con = (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History")
            if (con) mCallLogsListMissed.addAll(AppApplication.sAllMissedLogs)
            else mCallLogsListMissed.addAll(AppApplication.sAnalyticsMissedCalls)

            mCallLogsListMissed.reverse()
            // An empty list shows the shimmer while the activity is still collecting data, and the
            // "not available" text once it has finished.
            if (mCallLogsListMissed.isEmpty()) {
                if (DashBoardActivity.sIsDataCollecting) {
                    binding.shimmerView.visibility = View.VISIBLE
                    binding.shimmerView.startShimmer()
                } else {
                    binding.tvNothing.text = getString(R.string.data_not_available)
                    binding.tvNothing.visibility = View.VISIBLE
                }
            } else {
                binding.shimmerView.visibility = View.GONE
                binding.shimmerView.stopShimmer()
                binding.tvNothing.visibility = View.GONE
            }

            if (mCallLogsListMissed.size > 0) {
                // An active filter takes priority over the global search text; plain display
                // applies only when neither is set.
                if (DashBoardActivity.isFilterApplied()) {
                    val listLogs: ArrayList<Calls> = mActivity!!.filterCallLogic(
                        mCallLogsListMissed
                    )
                    filterView(listLogs)
                } else if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                    updateSearchOnTextChange()
                } else {
                    mAdapter!!.updateList(mCallLogsListMissed, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsListMissed)
                }
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                // While data is still being collected, the empty text stays hidden so that only
                // the shimmer shows.
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Applies the activity-wide search text instead of this fragment's own field; with no text or
     * no data it shows the full list or the empty state.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListMissed.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListMissed.size > 0) {
                mAdapter!!.updateList(mCallLogsListMissed, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListMissed)

            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Rebuilds mFilterListMissed from the full list, clearing it first, so each search starts
     * fresh rather than narrowing the last result. The matching rules are the same as in
     * afterPrimaryFilter: "#21" is compared only against phone numbers, and "bob" against
     * lower-cased names, tags and notes.
     */
    fun updateSearchView(searchText: String) {
        if (!isAdded) return
        try {
            mFilterListMissed.clear()
            // Names, tags and notes are compared in lower case, so the query is too
            val query = searchText.lowercase(Locale.getDefault())
            for (callLogs in mCallLogsListMissed) {
                // Number-like queries match the phone number only; others match name, tags and notes
                val isNumberSearch =
                    TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                        "#"
                    )
                val phoneNumberString =
                    if (isNumberSearch) {
                        callLogs.phNumber ?: ""
                    } else {
                        callLogs.callerName?.takeIf { it != "" }?.lowercase(Locale.getDefault())
                            ?: ""
                    }

                val tagsString =
                    if (isNumberSearch) "" else callLogs.tags?.takeIf { it != "" }?.lowercase(Locale.getDefault()) ?: ""

                val notesString =
                    if (isNumberSearch) "" else callLogs.notes?.takeIf { it != "" }?.lowercase(Locale.getDefault()) ?: ""

                if (phoneNumberString.contains(query) || tagsString.contains(query) || notesString.contains(
                        query
                    )
                ) {
                    mFilterListMissed.add(callLogs)
                }
            }

            // A search with no matches shows the empty state and a count of 0 in the hint.
            if (mFilterListMissed.size > 0) {
                mAdapter!!.updateList(mFilterListMissed, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListMissed)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (_: NullPointerException) {
        }
    }
}
