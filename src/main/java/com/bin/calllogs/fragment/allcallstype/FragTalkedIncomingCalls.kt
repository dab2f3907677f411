/*
 * Shows talked incoming calls taken from the app-wide call collections, in reverse of their stored
 * order, and lets the user search, filter, delete and add notes or tags to them. Each time this
 * fragment resumes, a lifecycle callback registered on the parent fragment manager calls setData.
 * setData rebuilds mCallLogsListTalkedIncoming and sends it through the active filter
 * (filterView), the global search text (updateSearchOnTextChange) or straight to the adapter.
 * Search and filter results are kept in mFilterListAllTalkedIncoming. Deletes first check
 * WRITE_CALL_LOG, and the permission result retries whichever delete mDeleteType recorded.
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
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Receives row, notes, tag and delete callbacks from FragCallHistoryForAnalysisAdapter. It expects
 * to be hosted by DashBoardActivity, because most paths dereference mActivity with !! and onAttach
 * only sets it for that activity type.
 */
class FragTalkedIncomingCalls : Fragment(), View.OnClickListener ,FragCallHistoryForAnalysisAdapter.OnItemClickListener{
    /**
     * These fields live in the companion object, so every instance of this fragment reads and
     * replaces the same lists and type string. A second instance overwrites what the first one
     * shows.
     */
    companion object {
        var mCallLogsListTalkedIncoming: ArrayList<Calls> = ArrayList()
        var mFilterListAllTalkedIncoming: ArrayList<Calls> = ArrayList()
        var mTypeTalkedIncoming: String = "talkedIncoming"
    }

    private lateinit var binding: FragCallHistoryCommonBinding
    private var layoutManager: LinearLayoutManager? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    var mActivity: DashBoardActivity? = null
    /**
     * The value "call_analysis" shows this fragment's own toolbar and search box and enables its
     * TextWatcher. "all_Call_History" makes setData read the full talked-incoming list even
     * without the default dialer role.
     */
    private var mViewFor: String? = "callLogs"
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    var mSession: AppSession? = null
    private var mApplication: AppApplication? = null
    /**
     * These three fields hold the pending delete, so the permission callback can rerun it after
     * the user grants access.
     */
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition: Int = 0
    private var mDeleteType = ""
    private var hasLoadedOnce = false
    private var mLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)

        val bundle = arguments
        if (bundle != null) {
            // The type is echoed back as callScreenType when opening the notes and tags screens.
            // viewFor may come back null, and setData resets it to "callLogs".
            mTypeTalkedIncoming = bundle.getString("type").toString()
            mViewFor = bundle.getString("viewFor")
        }
        // A new list is assigned here rather than cleared, so code still holding the previous list
        // object keeps its old contents.
        mCallLogsListTalkedIncoming = ArrayList()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.setLayoutManager(layoutManager)
        binding.recycleView.recycledViewPool.clear()
        // The adapter starts empty and stays null if the fragment has no activity yet. Later calls
        // use mAdapter!! and rely on it having been created here.
        mAdapter = activity?.let {
            FragCallHistoryForAnalysisAdapter(
                it, mViewFor, ArrayList(), this
            )
        }
        binding.recycleView.setAdapter(mAdapter)
        binding.ivcancel.setOnClickListener(this@FragTalkedIncomingCalls)
        binding.ivDot.setOnClickListener(this@FragTalkedIncomingCalls)
        binding.ivCalender.setOnClickListener(this@FragTalkedIncomingCalls)
        binding.contentToolbar.ivLeft.setOnClickListener(this@FragTalkedIncomingCalls)
        binding.ivcancel.visibility = View.GONE

        mFilterListAllTalkedIncoming = ArrayList()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Shows the clear icon only while the box has text. Pressing the icon empties the box,
            // which runs this watcher again.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.ivcancel.visibility =
                    if (binding.editText.text.length > 0) View.VISIBLE else View.GONE
            }

            // Local search only works in the call_analysis view. Non-empty text filters the full
            // list. Empty text restores the full list, or the "nothing" label when there are no
            // calls.
            override fun afterTextChanged(editable: Editable) {
                if (mViewFor.equals("call_analysis", true)) {
                    if (editable.length > 0 && mCallLogsListTalkedIncoming.size > 0) {
                        updateSearchView(editable.toString())
                    } else if (mCallLogsListTalkedIncoming.size > 0) {
                        mAdapter!!.updateList(mCallLogsListTalkedIncoming, "normal")
                        binding.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsListTalkedIncoming)
                    } else {
                        val updatedList: ArrayList<Calls> = ArrayList()
                        mAdapter!!.updateList(updatedList, "normal")
                        binding.tvNothing.visibility = View.VISIBLE
                        setSearchHint(updatedList)
                    }
                }
            }
        })
        // Depends on onAttach having stored a DashBoardActivity, which happens before
        // onCreateView.
        mActivity!!.whenToShowReviewDailog()


        // Observe fragment visibility
        mLifecycleCallbacks = object :
            FragmentManager.FragmentLifecycleCallbacks() {
            // Data is loaded here instead of in onResume. The callback fires for every fragment
            // under the parent manager, so the identity check limits reloading to this instance.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {

                Log.d("frag_tracer", "onFragmentResumed: ${f}")
                if (f == this@FragTalkedIncomingCalls) {
                    hasLoadedOnce  = true
                    setData()
                }
            }
        }
        // The false argument means only direct children of the parent manager are observed. The
        // callback is removed in onDestroyView so that each new view registers exactly one.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mLifecycleCallbacks!!, false)


        return binding.root
    }


    // Narrows the already filtered list down to the calls matching the global search text.
    private fun afterPrimaryFilter(searchText: String) {
        if (isAdded) {
            try {
                val updatedList: ArrayList<Calls> = ArrayList()
                for (calls in mFilterListAllTalkedIncoming) {
                    var name = ""
                    var mLowerCaseTags = ""
                    var mLowerCaseNotes = ""
                    // Text that is all digits or contains "+" or "#" is matched against the raw
                    // phone number. Any other text is matched against the lowercased name, tags
                    // and notes. For example, "+12" searches numbers, while "12 a" searches names.
                    // Case is ignored.
                    if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                            "#"
                        )
                    ) {
                        name = calls.phNumber ?: ""
                    } else {
                        name =
                            if (!calls.callerName.isNullOrEmpty()) calls.callerName.lowercase(
                                Locale.getDefault()
                            ) else ""
                        mLowerCaseTags =
                            if (!calls.tags.isNullOrEmpty()) calls.tags.lowercase(Locale.getDefault()) else ""
                        mLowerCaseNotes =
                            if (!calls.notes.isNullOrEmpty()) calls.notes.lowercase(Locale.getDefault()) else ""

                    }
                    if (name.contains(searchText, true) || mLowerCaseTags.contains(searchText, true) || mLowerCaseNotes.contains(
                            searchText, true
                        )
                    ) {
                        updatedList.add(calls)
                    }
                }
                // The filter list is replaced in place, so calling this again with other text
                // narrows the previous result further instead of starting from the filter output.
                mFilterListAllTalkedIncoming.clear()
                mFilterListAllTalkedIncoming.addAll(updatedList)

                if (mFilterListAllTalkedIncoming.size > 0) {
                    mAdapter!!.updateList(mFilterListAllTalkedIncoming, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mFilterListAllTalkedIncoming)
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    binding.tvNothing.visibility = View.VISIBLE
                    setSearchHint(ArrayList())
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * Reuses and changes this fragment's own arguments bundle, which must be non-null. The
     * callerName and number written here therefore stay in the arguments afterwards.
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val mldCallLogs = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", mldCallLogs.callerName)
            bundle.putString("number", "" + mldCallLogs.phNumber)
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    /**
     * The row is passed to the notes screen as JSON together with its adapter position.
     * setCallBackResult then waits for the edited row so it can be put back at that position.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val mldCallLogs = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(mldCallLogs))
            bundle.putString("callScreenType", mTypeTalkedIncoming)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Works the same way as onAddNotesClick, but opens the tag editor by passing type addTags.
     */
    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val mldCallLogs = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeTalkedIncoming)
            bundle.putString("data", Gson().toJson(mldCallLogs))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()

        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires. If any requested permission is granted, the delete named by
     * mDeleteType is retried. If none is granted, the settings dialog is shown.
     */
    private val rqPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            if (isGranted.containsValue(true)) {
                Log.e("DB", "PERMISSION GRANTED")
                if (mDeleteType.equals("singleDelete", true)) {
                    if (isAdded) deleteSingleCalls(mAdapterObject, mAdapterPosition)
                } else if (mDeleteType.equals("allDelete", true)) {
                    if (isAdded) allDeleteCallLogs()
                }
            } else {
                showSettingsDialog()
            }
        }


    /**
     * Records "allDelete" first, so a permission grant that arrives later reruns this method.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!, Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            // The content resolver and Room work run on a background thread.
            val executor = Executors.newSingleThreadExecutor()
            // A null selection deletes every row in the system call log, and calllogDao.delete()
            // then clears the local table. No list or adapter refresh follows on this path.
            executor.execute {
                // Delete from Call Logs
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
                /// Delete from Local DB
                val appDatabase = DatabaseClient.getInstance(mActivity!!).appDatabase
                val calllogDao = appDatabase.callssDao()
                calllogDao.delete()
            }
            // shutdown does not cancel the task already submitted; it lets the task finish and
            // only blocks new work.
            executor.shutdown()
        }
    }

    /**
     * Records the call and its position before the permission check, so the permission callback
     * can rerun the same delete.
     */
    private fun deleteSingleCalls(calls: Calls?, position: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = calls
        mAdapterPosition = position
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
            } else {
                val executor = Executors.newSingleThreadExecutor()
                // The row is matched on CallLog.Calls._ID using callLogsUniueId, and the same id
                // is then removed from the local database. The calls parameter must be non-null by
                // this point.
                executor.execute {
                    // Delete from Call Logs
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        "" + CallLog.Calls._ID + " = ? ",
                        arrayOf(calls!!.callLogsUniueId)
                    )
                    /// Delete from Local DB
                    val appDatabase =
                        DatabaseClient.getInstance(mActivity!!).appDatabase
                    val calllogDao = appDatabase.callssDao()
                    calllogDao.deleteById(calls.callLogsUniueId)

                    // Now update the list
                    mActivity!!.updateCallsList {
                        mActivity!!.runOnUiThread {
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListTalkedIncoming.remove(calls)
                                if (mSession!!.hasDefaultDialer) {
                                    AppApplication.sAllCallRoomDataBase.remove(calls)
                                } else {
                                    AppApplication.sAnalyticsAllCalls.remove(calls)
                                }
                                setSearchHint(mCallLogsListTalkedIncoming)
                                // The adapter row is removed only if the position still falls
                                // inside the list. This guards against the list having shrunk
                                // while the delete ran in the background.
                                if (mAdapter!!.mDataList.size > position && mAdapter!!.mDataList[position] != null) {
                                    mAdapter!!.mDataList.removeAt(position)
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
     * Opens the system details page for this app's own package, where the user can grant the
     * denied permission by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * The count goes into the parent Tab1FragCalls search box when one exists, otherwise into this
     * fragment's own box. For example, 12 calls give the hint "12 " followed by the calls string.
     * The parent must be null or a Tab1FragCalls, or the cast throws.
     */
    fun setSearchHint(filterList: ArrayList<Calls>) {
        if (isAdded) {
            val mTab1FragCalls = parentFragment as Tab1FragCalls?
            if (mTab1FragCalls != null) {
                mTab1FragCalls.binding!!.editText.hint =
                    filterList.size.toString() + " " + getString(R.string.calls)
            } else {
                binding.editText.hint = filterList.size.toString() + " " + getString(R.string.calls)
            }
        }

    }

    /**
     * Shown when every requested call-log permission is denied. Both buttons close the dialog, and
     * only the positive one goes on to the app settings.
     */
    private fun showSettingsDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity!!)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(getString(R.string.goto_settings),
            { `di`: DialogInterface?, i: Int ->
                `di`!!.cancel()
                openSettings()
            })
        builder.setNegativeButton(getString(R.string.Cancel),
            { `di`: DialogInterface?, i: Int -> `di`!!.cancel() })
        builder.show()
    }

    /**
     * Only a press on the view with id btnConfirm starts the delete. Any other button in the
     * dialog only closes it.
     */
    fun deleteConfirmPopup(mCalls: Calls?, position: Int) {
        CustomDialog { view: View ->
            if (view.id == R.id.btnConfirm) {
                deleteSingleCalls(mCalls, position)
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
     * Takes the output of the filter dialog or of filterCallLogic and replaces the filter list
     * with it. If global search text is set, the result is narrowed further by afterPrimaryFilter.
     * Otherwise it is shown as it is.
     */
    fun filterView(updateList: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        mFilterListAllTalkedIncoming.clear()
        mFilterListAllTalkedIncoming.addAll(updateList)
        if (mFilterListAllTalkedIncoming.size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.text = getString(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        // For example, if the filter keeps 20 calls and the search text is "98", only those of the
        // 20 whose number contains 98 remain.
        if (DashBoardActivity.sGlobalSearchText.length > 0) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else if (mFilterListAllTalkedIncoming.size > 0) {
            mAdapter!!.updateList(mFilterListAllTalkedIncoming, "normal")
            binding.tvNothing.visibility = View.GONE
            setSearchHint(mFilterListAllTalkedIncoming)
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            binding.tvNothing.visibility = View.VISIBLE
            setSearchHint(ArrayList())
        }
    }

    /**
     * mSession and mActivity stay null when the host is not a DashBoardActivity. Later !! uses
     * would then throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        // The menu receives the full list for both list arguments. When an action completes,
        // setData reloads the list from the app-wide data.
        when (view.id) {
            R.id.ivDot -> {
                mActivity!!.showPopMenuCallActions(
                    binding.ivDot,
                    mCallLogsListTalkedIncoming,
                    mCallLogsListTalkedIncoming,
                    getString(R.string.all),
                    mTypeTalkedIncoming
                ) {
                    setData()
                }
            }

            R.id.ivCalender -> filterViewCallBack()
            // Clearing the text runs the TextWatcher, which in the call_analysis view restores the
            // full list.
            R.id.ivcancel -> binding.editText.setText("")
            R.id.ivLeft -> mActivity?.onBackPressed()
        }
    }

    override fun onDeleteClick(calls: Calls?, position: Int) {
        deleteConfirmPopup(calls, position)
    }

    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE

        // The analysis view hides the activity's card and shows this fragment's toolbar, title and
        // search box. Any other view does the reverse. The dial pad and bottom tabs are shown
        // either way.
        val isFromAnalysisTalked = mViewFor.equals("call_analysis", true)
        if (isFromAnalysisTalked) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.talkedunique_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the list from the app-wide collections every time it runs. The list shown is then
     * chosen in priority order: the active filter first, then the global search text, then the
     * plain list.
     */
    fun setData() {
        if (isAdded) {
            mCallLogsListTalkedIncoming = ArrayList()

            if (mViewFor == null) {
                mViewFor = "callLogs"
            }
            // With the default dialer role, or in the all_Call_History view, the full
            // talked-incoming list is used. Otherwise the analytics list is used.
            if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                mCallLogsListTalkedIncoming.addAll(AppApplication.sAllTalkedIncomingCalls)
            } else {
                mCallLogsListTalkedIncoming.addAll(AppApplication.sAnalyticsAllIncomingTalkedCalls)
            }
            // Reverse the order of the collected calls
            mCallLogsListTalkedIncoming.reverse()

            // The first else belongs to the inner sIsDataCollecting check and the second to the
            // empty check. So an empty list shows the shimmer while data is still being collected
            // and the "not available" text once collection has finished.
            if (mCallLogsListTalkedIncoming.isEmpty()) if (DashBoardActivity.sIsDataCollecting) {
                binding.shimmerView.visibility = View.VISIBLE
                binding.shimmerView.startShimmer()
            } else {
                binding.tvNothing.setText(R.string.data_not_available)
                binding.tvNothing.visibility = View.VISIBLE
            }
            else {
                binding.shimmerView.visibility = View.GONE
                binding.shimmerView.stopShimmer()
                binding.tvNothing.visibility = View.GONE
            }


            if (mCallLogsListTalkedIncoming.size > 0) {
                // filterCallLogic applies the activity's saved filter to the fresh list.
                // filterView then also applies any global search text, so the search branch below
                // is only reached when no filter is active.
                if (DashBoardActivity.isFilterApplied) {
                    filterView(mActivity!!.filterCallLogic(mCallLogsListTalkedIncoming))
                } else if (DashBoardActivity.sGlobalSearchText.length > 0) {
                    updateSearchOnTextChange()
                } else {

                    mAdapter!!.updateList(mCallLogsListTalkedIncoming, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsListTalkedIncoming)
                }
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                // While data is still being collected, the shimmer started above stays in place of
                // the "nothing" label.
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }

        }
    }


    /**
     * Runs the global search text against the full list when both are non-empty. Otherwise it
     * shows the full list, or an empty list with the "nothing" label.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.length > 0 && mCallLogsListTalkedIncoming.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else if (mCallLogsListTalkedIncoming.size > 0) {
            mAdapter!!.updateList(mCallLogsListTalkedIncoming, "normal")
            binding.tvNothing.visibility = View.GONE
            setSearchHint(mCallLogsListTalkedIncoming)
        } else {
            val updatedList: ArrayList<Calls> = ArrayList()
            mAdapter!!.updateList(updatedList, "normal")
            binding.tvNothing.visibility = View.VISIBLE
            setSearchHint(updatedList)
        }
    }

    /**
     * Uses the same number-or-text matching as afterPrimaryFilter, but always starts again from
     * the full list, so each call reflects only the current text. For example, "jo" matches a
     * caller named "John" or a note containing "jo".
     */
    fun updateSearchView(searchText: String) {
        if (isAdded) {
            try {
                // Cleared up front so that results from an earlier search do not carry over into
                // this one.
                mFilterListAllTalkedIncoming.clear()
                for (calls in mCallLogsListTalkedIncoming) {
                    var name = ""
                    var mLowerCaseTags = ""
                    var mLowerCaseNotes = ""
                    if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                            "#"
                        )
                    ) {
                        name = calls.phNumber ?: ""
                    } else {
                        name =
                            if (!calls.callerName.isNullOrEmpty()) calls.callerName.lowercase(
                                Locale.getDefault()
                            ) else ""
                        mLowerCaseTags =
                            if (!calls.tags.isNullOrEmpty()) calls.tags.lowercase(Locale.getDefault()) else ""
                        mLowerCaseNotes =
                            if (!calls.notes.isNullOrEmpty()) calls.notes.lowercase(Locale.getDefault()) else ""
                    }
                    if (name.contains(searchText, true) || mLowerCaseTags.contains(searchText, true) || mLowerCaseNotes.contains(
                            searchText, true
                        )
                    ) {
                        mFilterListAllTalkedIncoming.add(calls)
                    }
                }
                if (mFilterListAllTalkedIncoming.size > 0) {
                    mAdapter!!.updateList(mFilterListAllTalkedIncoming, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mFilterListAllTalkedIncoming)
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    binding.tvNothing.visibility = View.VISIBLE
                    setSearchHint(ArrayList())
                }
            } catch (e: NullPointerException) {
            }
        }
    }

    /**
     * The dialog always works on the full list, not on the current filter result. The calendar
     * icon stays visible only while a date filter is in effect.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListTalkedIncoming) { updatedList, isDateFilter ->
            if (isDateFilter) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(updatedList)
        }
    }

    /**
     * The listener is tied to this fragment's lifecycle. Each later registration under the same
     * key replaces the earlier one, so only one listener is active at a time.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "addNotesSuccess", this
        ) { requestKey: String?, result: Bundle ->
            if (result.containsKey("updatedPosition") && result.containsKey("data")) {
                // Both keys must be present. The returned JSON is parsed back into a Calls object,
                // and the adapter row is replaced only if the position still exists in the adapter
                // list.
                val position = result.getInt("updatedPosition")
                val callsJson = result.getString("data")
                val jsonObject: JSONObject? = callsJson?.let { JSONObject(it) }
                val mldCallLogs: Calls =
                    Gson().fromJson(jsonObject!!.toString(), Calls::class.java)
                if (position < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(
                        position, mldCallLogs
                    )
                }
            }
        }
    }



    /**
     * Removing the callback here keeps a stale registration from calling setData for this fragment
     * again. Without it, registrations would pile up with each new view.
     */
    override fun onDestroyView() {
        mLifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mLifecycleCallbacks = null
        super.onDestroyView()
    }

    /**
     * Nothing is loaded here, because the lifecycle callback registered in onCreateView calls
     * setData once this fragment has resumed.
     */
    override fun onResume() {
        super.onResume()
    }
}
