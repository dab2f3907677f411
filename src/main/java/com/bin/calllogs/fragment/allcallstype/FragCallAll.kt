/*
 * Shows a searchable, filterable list of call records inside the dashboard activity and lets the
 * user delete rows or open notes, tags and detail screens for them. Data goes from one of two
 * application-wide caches into the shared companion list in setData, which runs whenever a
 * fragment-lifecycle callback reports this fragment resumed. A date filter and the global search
 * text then narrow that list into the shared filter list before it reaches the adapter. Deletion
 * goes through a confirm dialog, a WRITE_CALL_LOG check and a permission launcher that retries the
 * pending delete. It then removes the row from the system call log and the Room table on a worker
 * thread, after which the UI lists are trimmed. The companion lists and type string belong to the
 * class, so every instance and any outside caller read and replace the same objects.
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
 * Acts as its own click listener for the toolbar icons and as the adapter's row listener, so the
 * row callbacks arrive with positions that index mAdapter.mDataList.
 */
class FragCallAll : Fragment(), View.OnClickListener, FragCallHistoryForAnalysisAdapter.OnItemClickListener {

    /**
     * Both are set in onAttach only when the host is DashBoardActivity; the other methods reach
     * them with !!, so this fragment expects that host.
     */
    var mSession: AppSession? = null
    var mActivity: DashBoardActivity? = null

    /**
     * Chooses the data source and the mode. "all_Call_History" forces the full Room cache, and
     * "call_analysis" turns on the local search box and toolbar. It is replaced from the "viewFor"
     * argument and reset to "callLogs" in setData when null.
     */
    private var mViewFor: String? = "callLogs"
    private var layoutManager: LinearLayoutManager? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private lateinit var binding: FragCallHistoryCommonBinding
    private var mApplication: AppApplication? = null

    /**
     * Holds the pending delete, saved before the permission request so the launcher callback can
     * retry the same item or the clear-all; mDeleteType is "singleDelete", "allDelete" or empty
     * when nothing has been requested.
     */
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition = 0
    private var mDeleteType: String = ""


    private  var hasLoadedOnce = false;

    /**
     * Kept so onDestroyView can unregister the same object that onCreateView registered.
     */
    private var mResumeCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null


    /**
     * These fields live on the class, not the instance, so all instances and other classes share
     * them; onCreateView and setData swap in new list objects rather than clearing the old ones.
     */
    companion object {
        var mCallLogsListAll: ArrayList<Calls> = ArrayList()
        var mFilterListAll: ArrayList<Calls> = ArrayList()
        /**
         * Overwritten from the "type" argument in onCreateView and passed as "callScreenType" to
         * the notes and tags screens and to the action menu.
         */
        var mTypeAll: String = "all"
    }



    // Retries the pending delete once write permission is granted
    private val rqPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            var areAllGranted = false
            // Any single granted entry counts as success, so a result with one true and one false
            // still retries the delete; only when no entry is true does the settings dialog
            // appear.
            if (result.containsValue(true)) {
                areAllGranted = true
                Log.e("DB", "PERMISSION GRANTED")
            } else {
                showSettingsDialog()
                areAllGranted = false
            }
            if (areAllGranted) {
                // The retry re-enters the same delete method, which checks WRITE_CALL_LOG again.
                // isAdded skips the retry if the fragment was removed while the system prompt was
                // showing.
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
     * Clears every row of the system call log, since a null selection matches all rows, and
     * empties the Room calls table. Without WRITE_CALL_LOG it starts the permission launcher,
     * whose callback calls back here. It does not refresh the adapter.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!,
                Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            // A one-thread executor keeps the provider and database I/O off the main thread.
            // Calling shutdown right after execute lets the queued task finish but accepts no new
            // work, so the thread ends once the delete completes.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                mActivity!!.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null)
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
            }
            executor.shutdown()
        }
    }


    /**
     * Deletes one call from the system call log, matching _id to callLogsUniueId, and from the
     * Room table by the same id. The parameter shadows the field of the same name, so the field
     * copy is taken first for the permission callback to reuse.
     */
    @SuppressLint("SetTextI18n")
    private fun deleteSingleCalls(mAdapterObject: Calls?, mPosition: Int) {
        mDeleteType = "singleDelete"
        this.mAdapterObject = mAdapterObject
        mAdapterPosition = mPosition
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
            } else {
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    val mContentResolver = mActivity!!.getContentResolver()
                    mContentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "_id = ? ",
                        arrayOf(mAdapterObject!!.callLogsUniueId)
                    )
                    val mCallsID = mAdapterObject.callLogsUniueId
                    val mCallsDao = DatabaseClient.getInstance(
                        mActivity!!
                    ).appDatabase.callssDao()
                    mCallsDao.deleteById(mCallsID)
                    // The UI trim runs only when the activity's updateCallsList invokes this
                    // lambda. It is posted with runOnUiThread because the adapter and views may
                    // only be changed on the main thread.
                    mActivity!!.updateCallsList {
                        mActivity!!.runOnUiThread(Runnable {
                            // The item leaves the companion list and the same application cache
                            // that setData reads, chosen by the same condition, so the next resume
                            // does not bring it back. The hint then shows the reduced count.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListAll.remove(mAdapterObject)
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sAllCallRoomDataBase.remove(mAdapterObject)
                                } else {
                                    AppApplication.sAnalyticsAllCalls.remove(mAdapterObject)
                                }
                                setSearchHint(mCallLogsListAll)
                                // The row is removed by position only while the index is still in
                                // range. For example, with 3 rows and position 3 nothing is
                                // removed and the list is only redrawn; the backing lists were
                                // already trimmed by equality.
                                if (mAdapter!!.mDataList.size > mPosition && mAdapter!!.mDataList[mPosition] != null) {
                                    mAdapter!!.mDataList.removeAt(mPosition)
                                }
                                mAdapter!!.notifyDataSetChanged()
                            }
                        })
                    }
                }
                executor.shutdown()
            }
        }
    }

    /**
     * Opens this app's system details page, where the user can grant the refused permission by
     * hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.getPackageName(), null)
        intent.setData(uri)
        startActivity(intent)
    }

    /**
     * Writes the count into the search hint; for example, 12 items gives "12 " followed by the
     * calls string. Inside Tab1FragCalls it writes to the parent's search box, otherwise to this
     * fragment's own box.
     */
    fun setSearchHint(mList: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        val parent = parentFragment as Tab1FragCalls?
        if (parent != null) {
            val homeBinding = parent.binding!!
            homeBinding.editText.hint = mList.size.toString() + " " + getString(R.string.calls)
        } else {
            binding!!.editText.hint = mList.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Shown from the permission callback when none of the requested permissions was granted.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(
            getString(R.string.goto_settings),
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.cancel()
                openSettings()
            })
        builder.setNegativeButton(getString(R.string.Cancel),
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.cancel() })
        builder.show()
    }

    /**
     * Only the confirm button's id triggers the delete; any other view passed to the dialog
     * callback is ignored.
     */
    fun deleteConfirmPopup(mAdapterObject: Calls?, mPosition: Int) {
        CustomDialog { mView: View ->
            if (mView.id == R.id.btnConfirm) {
                deleteSingleCalls(mAdapterObject, mPosition)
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
     * Takes the list produced by the call filter and copies it into the shared filter list. When
     * global search text exists, it narrows that list further by the text; otherwise the list is
     * shown as it is. The empty-state label set first is set again by whichever branch displays
     * the list.
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        mFilterListAll.clear()
        mFilterListAll.addAll(updatedFilterList)
        if (mFilterListAll.size == 0) {
            binding!!.tvNothing.visibility = View.VISIBLE
            binding!!.tvNothing.setText(R.string.data_not_available)
        } else {
            binding!!.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.length > 0) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListAll.size > 0) {
                mAdapter!!.updateList(mFilterListAll, "normal")
                binding!!.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAll)
            } else {
                mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
                binding!!.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList<Calls>())
            }
        }
    }

    /**
     * Narrows mFilterListAll in place by the search text, so the result holds only rows that pass
     * both the filter and the search. Matches are gathered in a new list before clearing, so the
     * loop never reads a list it is rewriting.
     */
    private fun afterPrimaryFilter(txtSearch: String) {
        if (!isAdded) {
            return
        }
        // A NullPointerException raised anywhere in this pass is caught and dropped;
        // mFilterListAll is cleared only after the loop, so a failure in the loop leaves it
        // unchanged.
        try {
            val mList = ArrayList<Calls>()
            for (i in mFilterListAll.indices) {
                val calls = mFilterListAll[i]
                var mCallerName: String? = ""
                var mTags: String? = ""
                var mNotes: String? = ""
                // Text made only of digits, or containing "+" or "#", is matched against the phone
                // number alone. Any other text is matched against the lowercased name, tags and
                // notes, without regard to case.
                if (TextUtils.isDigitsOnly(txtSearch) || txtSearch.contains("+") || txtSearch.contains(
                        "#"
                    )
                ) {
                    mCallerName = calls.phNumber ?: ""
                } else {
                    mCallerName = calls.callerName
                    if (mCallerName != null && !mCallerName.equals("")) {
                        mCallerName = mCallerName.lowercase(Locale.getDefault())
                    } else {
                        mCallerName = ""
                    }
                    mTags = calls.tags
                    if (mTags != null && !mTags.equals("")) {
                        mTags = mTags.lowercase(Locale.getDefault())
                    } else {
                        mTags = ""
                    }
                    mNotes = calls.notes
                    if (mNotes != null && !mNotes.equals("")) {
                        mNotes = mNotes.lowercase(Locale.getDefault())
                    } else {
                        mNotes = ""
                    }
                }
                // Fields that the chosen mode does not use stay as empty strings, which cannot
                // contain non-empty text. So for a number search only phNumber can match: "98"
                // matches any number containing 98 but never a name.
                if (mCallerName!!.contains(txtSearch, true) || mTags!!.contains(txtSearch, true) || mNotes!!.contains(
                        txtSearch, true
                    )
                ) {
                    mList.add(calls)
                }
            }
            mFilterListAll.clear()
            mFilterListAll.addAll(mList)
            if (mFilterListAll.size > 0) {
                mAdapter!!.updateList(mFilterListAll, "normal")
                binding!!.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAll)
            } else {
                mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
                binding!!.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList<Calls>())
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * Opens screen 23 in "addNotes" mode with the row as JSON and its position, then listens for
     * the edited row to come back. Positions past the adapter's list are ignored.
     */
    override fun onAddNotesClick(position: Int) {
        var calls: Calls?
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            calls = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(calls))
            bundle.putString("callScreenType", mTypeAll)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Same flow as the notes click, with "addTags" as the type sent to screen 23.
     */
    override fun onAddTagClick(position: Int) {
        var calls: Calls?
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            calls = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeAll)
            bundle.putString("data", Gson().toJson(calls))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Any other host leaves mActivity, mSession and mApplication null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.getApplication() as AppApplication
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivCalender -> filterViewCallBack()
            R.id.ivDot -> mActivity!!.showPopMenuCallActions(
                binding!!.ivDot,
                mFilterListAll,
                mCallLogsListAll,
                getString(R.string.all),
                mTypeAll
            ) {
                this.setData()
            }
            R.id.ivcancel -> {
                binding!!.editText.setText("")
            }

            R.id.ivLeft -> mActivity?.onBackPressed()


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the view with an empty adapter; rows arrive only when the resume callback below
        // calls setData. This method also replaces both shared companion lists with new empty
        // ones.
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY =
            SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        val mBundle = arguments
        if (mBundle != null) {
            mTypeAll = mBundle.getString("type").toString()
            mViewFor = mBundle.getString("viewFor")
        }
        mCallLogsListAll = ArrayList()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding!!.recycleView.setLayoutManager(layoutManager)
        binding!!.recycleView.getRecycledViewPool().clear()
        mAdapter = FragCallHistoryForAnalysisAdapter(
            activity,
            mViewFor,
            ArrayList<Calls?>(),
            this
        )
        binding!!.recycleView.setAdapter(mAdapter)
        binding!!.ivcancel.setOnClickListener(this)
        binding!!.ivDot.setOnClickListener(this)
        binding!!.ivCalender.setOnClickListener(this)
        binding!!.contentToolbar.ivLeft.setOnClickListener(this)

        binding!!.ivcancel.setVisibility(View.GONE)
        mFilterListAll = ArrayList()
        // The box's own search acts only in "call_analysis" mode and always searches the full
        // list. Other modes rely on the global search text that setData reads.
        binding!!.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                paramCharSequence: CharSequence,
                paramInt1: Int,
                paramInt2: Int,
                paramInt3: Int
            ) {
            }

            override fun onTextChanged(
                paramCharSequence: CharSequence,
                paramInt1: Int,
                paramInt2: Int,
                paramInt3: Int
            ) {
                binding!!.ivcancel.setVisibility(if (binding!!.editText.getText().length > 0) View.VISIBLE else View.GONE)
            }

            override fun afterTextChanged(paramEditable: Editable) {
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    if (paramEditable.length > 0 && mCallLogsListAll.size > 0) {
                        updateSearchView(paramEditable.toString())
                    } else if (mCallLogsListAll.size > 0) {
                        mAdapter!!.updateList(mCallLogsListAll, "normal")
                        binding!!.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsListAll)
                    } else {
                        mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
                        binding!!.tvNothing.visibility = View.VISIBLE
                        setSearchHint(ArrayList<Calls>())
                    }
                }
            }
        })
        mActivity!!.whenToShowReviewDailog()

        // Reloads the list every time this fragment is resumed
        mResumeCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                Log.d("frag_debug", "onFragmentResumed: "+f)
                if (f == this@FragCallAll) {
                    hasLoadedOnce = true
                    setData()
                }
            }
        }
        getParentFragmentManager().registerFragmentLifecycleCallbacks(mResumeCallbacks!!, false);

        return binding.getRoot()
    }

    /**
     * Adds the row's caller name and number to this fragment's own arguments Bundle and hands that
     * bundle to screen 16, so those keys remain in the arguments afterwards.
     */
    override fun onItemClick(pos: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (pos < mAdapter!!.mDataList.size) {
            val calls = mAdapter!!.mDataList[pos]
            bundle!!.putString("callerName", calls.callerName)
            bundle.putString("number", "" + calls.phNumber)
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    /**
     * In analysis mode this fragment shows its own toolbar and search card and hides the
     * activity's card; in other modes it does the reverse. The dial pad and bottom tabs are shown
     * in both cases.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.setVisibility(View.VISIBLE)
        mActivity!!.mBottomTabCard.setVisibility(View.VISIBLE)
        val isAnalytics = mViewFor.equals("call_analysis", ignoreCase = true)
        if (isAnalytics) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding!!.contentToolbar.appBar1.visibility = View.VISIBLE
            binding!!.contentToolbar.tvToolbarTitle.setText(R.string.all_calls)
            binding!!.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.setVisibility(View.VISIBLE)
            binding!!.contentToolbar.appBar1.visibility = View.GONE
            binding!!.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the companion list from one application cache. It uses the full Room cache when the
     * app is the default dialer or the view is "all_Call_History", and the analytics cache
     * otherwise. Only the copy is reversed, so the cache keeps its order.
     */
    fun setData() {
        if (isAdded) {
            mCallLogsListAll = ArrayList<Calls>()
            if (mViewFor == null) {
                mViewFor = "callLogs"
            }
            if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                mCallLogsListAll.addAll(AppApplication.sAllCallRoomDataBase)
            } else {
                mCallLogsListAll.addAll(AppApplication.sAnalyticsAllCalls)
            }

            mCallLogsListAll.reverse()

            // With no rows, a shimmer stands in while the activity is still collecting data;
            // otherwise the no-data label is shown.
            if (mCallLogsListAll.isEmpty()) {
                if (DashBoardActivity.sIsDataCollecting) {
                    binding!!.shimmerView.visibility = View.VISIBLE
                    binding!!.shimmerView.startShimmer()
                } else {
                    binding!!.tvNothing.setText(R.string.data_not_available)
                    binding!!.tvNothing.visibility = View.VISIBLE
                }
            } else {
                binding!!.shimmerView.visibility = View.GONE
                binding!!.shimmerView.stopShimmer()
                binding!!.tvNothing.visibility = View.GONE
            }
            // An applied filter takes priority over search, but filterView still applies the
            // search text afterwards, so both narrow the list. Search alone goes through
            // updateSearchOnTextChange, and with neither the full list is shown.
            if (mCallLogsListAll.size > 0) {
                if (DashBoardActivity.isFilterApplied()) {
                    filterView(mActivity!!.filterCallLogic(mCallLogsListAll))
                } else if (DashBoardActivity.sGlobalSearchText.length > 0) {
                    updateSearchOnTextChange()
                } else {
                    mAdapter!!.updateList(mCallLogsListAll, "normal")
                    binding!!.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsListAll)
                }
            } else {
                mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
                binding!!.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList<Calls>())
            }
        }
    }

    /**
     * Applies the activity-wide search text to the full list. Empty text or an empty list falls
     * through to showing everything or the empty state.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.length > 0 && mCallLogsListAll.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else if (mCallLogsListAll.size > 0) {
            mAdapter!!.updateList(mCallLogsListAll, "normal")
            binding!!.tvNothing.visibility = View.GONE
            setSearchHint(mCallLogsListAll)
        } else {
            mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
            binding!!.tvNothing.visibility = View.VISIBLE
            setSearchHint(ArrayList<Calls>())
        }
    }


    /**
     * Uses the same matching rule as afterPrimaryFilter but always starts from the whole companion
     * list, so it discards any filter result held in mFilterListAll.
     */
    fun updateSearchView(txtSearch: String) {
        if (!isAdded) {
            return
        }
        try {
            // The list is cleared before the loop, so an exception caught below leaves it holding
            // only the matches found up to that point.
            mFilterListAll.clear()
            for (i in mCallLogsListAll.indices) {
                val calls = mCallLogsListAll[i]
                var mCallerName: String? = ""
                var mTags: String? = ""
                var mNotes: String? = ""
                if (TextUtils.isDigitsOnly(txtSearch) || txtSearch.contains("+") || txtSearch.contains(
                        "#"
                    )
                ) {
                    mCallerName = calls.phNumber ?: ""
                } else {
                    mCallerName = calls.callerName
                    if (mCallerName != null && !mCallerName.equals("")) {
                        mCallerName = mCallerName.lowercase(Locale.getDefault())
                    } else {
                        mCallerName = ""
                    }
                    mTags = calls.tags
                    if (mTags != null && !mTags.equals("")) {
                        mTags = mTags.lowercase(Locale.getDefault())
                    } else {
                        mTags = ""
                    }
                    mNotes = calls.notes
                    if (mNotes != null && !mNotes.equals("")) {
                        mNotes = mNotes.lowercase(Locale.getDefault())
                    } else {
                        mNotes = ""
                    }
                }
                if (mCallerName!!.contains(txtSearch, true) || mTags!!.contains(txtSearch, true) || mNotes!!.contains(
                        txtSearch, true
                    )
                ) {
                    mFilterListAll.add(calls)
                }
            }


            if (mFilterListAll.size > 0) {
                mAdapter!!.updateList(mFilterListAll, "normal")
                binding!!.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAll)
            } else {
                mAdapter!!.updateList(ArrayList<Calls?>(), "normal")
                binding!!.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList<Calls>())
            }
        } catch (ignored: NullPointerException) {
        }
    }

    /**
     * The filter dialog works on the full list. Its callback receives the filtered list and
     * whether a filter is now applied, and that flag sets the calendar icon's visibility.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListAll) { list, isApplied ->
            if (isApplied) {
                binding!!.ivCalender.setVisibility(View.VISIBLE)
            } else {
                binding!!.ivCalender.setVisibility(View.GONE)
            }
            filterView(list)
        }
    }

    /**
     * Registered on the activity's FragmentManager with this fragment as lifecycle owner, so
     * results are delivered only while this fragment is started. The returned "data" JSON is
     * parsed back into Calls and replaces the row at "updatedPosition" only if that index still
     * exists.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { requestKey: String?, result: Bundle ->
            if (result.containsKey("updatedPosition") && result.containsKey("data")) {
                val position = result.getInt("updatedPosition")
                val data = result.getString("data")
                val jsonObject = JSONObject(data!!)
                val mGson = Gson()
                val calls = mGson.fromJson(jsonObject.toString(), Calls::class.java)
                if (position < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(position, calls)
                }
            }
        }
    }

    /**
     * Row deletes always go through the confirm popup first, never straight to the delete.
     */
    override fun onDeleteClick(callObject: Calls?, position: Int) {
        deleteConfirmPopup(callObject, position)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Each onCreateView registers a new callback object. Removing it here keeps a recreated
        // view from receiving two reloads on every resume.
        mResumeCallbacks?.let { getParentFragmentManager().unregisterFragmentLifecycleCallbacks(it) }
        mResumeCallbacks = null
        super.onDestroyView()
    }
}
