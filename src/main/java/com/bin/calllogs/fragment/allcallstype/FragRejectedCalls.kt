/*
 * Shows the rejected calls as a list that can be searched, filtered through the dashboard's call
 * filter, opened, given notes or tags, and deleted from both the system call log and the app's
 * local database. Each time the fragment resumes, setData copies the rejected calls from a shared
 * application list into the companion list and reverses the copy. It then passes that list through
 * the active filter (filterView, then afterPrimaryFilter) or the global search text
 * (updateSearchView) before giving the result to the adapter. Deletion first records what to
 * delete, so the permission callback can repeat it once WRITE_CALL_LOG is granted.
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
 * Serves as the click listener for its own toolbar views and as the adapter's item listener, so
 * row taps and the delete, note and tag actions all come back to this fragment.
 */
class FragRejectedCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {


    private var hasLoadedOnce = false
    /**
     * Kept so onDestroyView can unregister the same callback object that onCreateView registered.
     * Without that, each new view would add another listener, and setData would run several times
     * on every resume.
     */
    private var mResumeCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    internal var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    internal var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    /**
     * Together with mAdapterObject, remembers the row passed to deleteSingleCalls, so a deletion
     * interrupted by the permission request can be retried with the same call and position.
     */
    private var mAdapterPosition = 0
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapterObject: Calls? = null
    internal var mSession: AppSession? = null

    /**
     * Set to "singleDelete" or "allDelete" by the delete methods before the permission check. The
     * permission callback compares it without regard to case to choose which deletion to repeat,
     * and the empty default repeats nothing.
     */
    private var mDeleteType: String = ""
    /**
     * Screen mode taken from the "viewFor" argument. "call_analysis" shows this fragment's own
     * toolbar and search box and turns on local search. "all_Call_History", like having the
     * default dialer, makes setData read sAllRejectedLogs.
     */
    private var mViewFor: String? = "callLogs"

    private lateinit var binding: FragCallHistoryCommonBinding

    /**
     * The activity result request of required permissions
     */
    private val rqPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            val userGrantedPermission = map.containsValue(true)

            // The request counts as granted when any single entry in the result map is true, not
            // only when all are. On a grant, the deletion named by mDeleteType runs again, but
            // only while the fragment is still added. On a refusal, the user is directed to the
            // app settings.
            if (userGrantedPermission) {
                Log.e("DB", "PERMISSION GRANTED")
                if (mDeleteType.equals("singleDelete", true)) {
                    if (isAdded)
                        deleteSingleCalls(mAdapterObject, mAdapterPosition)
                } else if (mDeleteType.equals("allDelete", true)) {
                    if (isAdded)
                        allDeleteCallLogs()
                }
            } else
                showSettingsDialog()
        }

    companion object {
        /**
         * These lists sit in the companion object, so every instance shares them and they outlive
         * the view. onCreateView replaces both with new lists, and setData replaces the full list
         * on each refresh instead of clearing it.
         */
        var mCallLogsListRejected: ArrayList<Calls> = java.util.ArrayList()

        /**
         * Overwritten from the "type" argument in onCreateView, then passed as the screen type to
         * the action menu and to the notes and tags screens.
         */
        var mTypeRejected: String = "rejected"
        /**
         * Holds the current filtered or searched subset of the full list. The action menu and the
         * exports receive it together with the full list.
         */
        var mFilterListRejected: ArrayList<Calls> = ArrayList()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a DashBoardActivity host sets mActivity, mSession and mApplication. Many methods
        // dereference mActivity with !!, so the fragment must be attached to that activity.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        // The English locale keeps the month names independent of the device language.
        mSimpleDateDDMMMYYYY =
            SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        arguments?.let {
            mTypeRejected = it.getString("type").toString()
            mViewFor = it.getString("viewFor")
        }
        // Starts empty. Rows appear only after setData runs on resume, and the adapter likewise
        // begins with an empty list.
        mCallLogsListRejected = ArrayList()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        mAdapter =
            FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter

        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListRejected = ArrayList()

        // Only in "call_analysis" mode does typing filter the full list. Clearing the box, or
        // having no calls, restores the full list or the empty message rather than the last
        // subset. In other modes this watcher only toggles the clear button.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                if (mViewFor.equals("call_analysis", true)) {
                    if (s.isNotEmpty() && mCallLogsListRejected.isNotEmpty()) {
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListRejected.isNotEmpty()) {
                            mAdapter!!.updateList(mCallLogsListRejected, "normal")
                            setSearchHint(mCallLogsListRejected)
                            binding.tvNothing.visibility = View.GONE
                        } else {
                            mAdapter!!.updateList(ArrayList(), "normal")
                            setSearchHint(ArrayList())
                            binding.tvNothing.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {
                binding.ivcancel.visibility =
                    if (binding.editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        //for Rate dailog show
        mActivity!!.whenToShowReviewDailog()

        // ✅ Listen for when this fragment is fully resumed
        mResumeCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
                // This callback fires for every fragment of parentFragmentManager, so the identity
                // check limits the reload to this fragment. As a result, setData runs on every
                // resume, including returns from detail screens, and picks up changes in the
                // shared lists.
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("dev_trace", "onFragmentResumed: ${f}")
                    if (f === this@FragRejectedCalls) {
                        hasLoadedOnce = true
                        setData()
                    }
                }
            }
        // The false flag listens only to this manager's own fragments, not to fragments nested
        // inside them.
        parentFragmentManager.registerFragmentLifecycleCallbacks(
            mResumeCallbacks!!, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters before super.onDestroyView, so a recreated view does not leave a second
        // callback behind.
        mResumeCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mResumeCallbacks = null
        super.onDestroyView()
    }

    /**
     * Rebuilds mFilterListRejected from the full list. A query made only of digits, or one
     * containing "+" or "#", is matched against the phone number alone. Any other query is matched
     * against the caller name, tags and notes. Matching is a substring test that ignores case, so
     * "98" matches "+91 98765" and "ann" matches a caller named "Joanne". A NullPointerException
     * during the scan is swallowed.
     */
    fun updateSearchView(sText: String) {
        if (isAdded) {
            try {
                mFilterListRejected.clear()
                for (calls in mCallLogsListRejected) {
                    var callerNameOrPhone = ""
                    var tags = ""
                    var notes = ""
                    if (TextUtils.isDigitsOnly(sText) || sText.contains("+") || sText.contains("#")) {
                        tags = ""
                        notes = ""
                        callerNameOrPhone = calls.phNumber ?: ""
                    } else {
                        val caller = calls.callerName
                        callerNameOrPhone = if (caller.isNullOrEmpty()) {
                            ""
                        } else caller.lowercase(Locale.getDefault())
                        val tag = calls.tags
                        tags = if (tag.isNullOrEmpty()) {
                            ""
                        } else tag.lowercase(Locale.getDefault())
                        val note = calls.notes
                        notes = if (note.isNullOrEmpty()) {
                            ""
                        } else note.lowercase(Locale.getDefault())
                    }
                    // A call is kept when any one of the three fields contains the query. Fields
                    // that were null or empty become "", which never contains a non-empty query.
                    if (callerNameOrPhone.contains(sText, true) || tags.contains(sText, true) || notes.contains(
                            sText, true
                        )
                    ) {
                        mFilterListRejected.add(calls)
                    }
                }
                if (mFilterListRejected.size > 0) {
                    mAdapter!!.updateList(mFilterListRejected, "normal")
                    // The hint shows the size of the full list, not the number of matches.
                    setSearchHint(mCallLogsListRejected)
                    binding.tvNothing.visibility = View.GONE
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    setSearchHint(ArrayList())
                    binding.tvNothing.visibility = View.VISIBLE
                }
            } catch (ignored: NullPointerException) {
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // Every visit shows the activity's dial pad and bottom tabs again, since other screens may
        // have hidden them.
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE

        // In "call_analysis" mode the activity's cvCard is hidden and this fragment's own toolbar
        // and search card are shown. Other modes do the reverse.
        if (mViewFor.equals("call_analysis", true)) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.rejected_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Handles clicks on the toolbar and search views
     * */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            R.id.ivcancel -> {
                binding.editText.setText("")
            }

            // Hands both the filtered subset and the full list to the activity's action menu, with
            // setData as the callback, so the list reloads after an action.
            R.id.ivDot -> {
                mActivity!!.showPopMenuCallActions(binding.ivDot,
                    mFilterListRejected,
                    mCallLogsListRejected,
                    getString(R.string.all),

                    mTypeRejected,
                    { setData() })
            }

            R.id.ivCalender -> {
                filterViewCallBack()
            }

            else -> {}
        }
    }


    /**
     * Rebuilds the full list from the shared application list and decides what the adapter shows.
     * The source is sAllRejectedLogs when the app is the default dialer or the mode is
     * "all_Call_History", and sAnalyticsRejectedCalls otherwise. The list then goes through the
     * active filter if there is one, else through the global search text if it is set, else it is
     * shown as it is.
     */
    fun setData() {
        if (isAdded) {
            mCallLogsListRejected = ArrayList()
             // A missing "viewFor" argument is normalised to "callLogs" before the mode
             // comparisons below.
             if (mViewFor == null) {
                mViewFor = "callLogs"
            }
            if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {

                mCallLogsListRejected.addAll(AppApplication.sAllRejectedLogs)

            } else {
                mCallLogsListRejected.addAll(AppApplication.sAnalyticsRejectedCalls)
            }
            if (mCallLogsListRejected.isNotEmpty()) {
                // Rows appear in the reverse order of the shared list: a shared list [A, B, C] is
                // shown as C, B, A. Only the copy made by addAll is reversed; the shared list
                // keeps its order.
                mCallLogsListRejected.reverse()
            }
            if (mCallLogsListRejected.isEmpty()) {
                // While the activity is still collecting data, an empty list shows the shimmer
                // placeholder instead of the "data not available" text.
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
            if (mCallLogsListRejected.isNotEmpty()) {
                if (DashBoardActivity.isFilterApplied()) {
                    filterView(mActivity!!.filterCallLogic(mCallLogsListRejected))
                } else {

                    if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                        updateSearchOnTextChange()
                    } else {
                        mAdapter!!.updateList(mCallLogsListRejected, "normal")
                        binding.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsListRejected)
                    }
                }

            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                // The empty message stays hidden while data is being collected, so it does not
                // appear on top of the shimmer.
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }

        }
    }

    /**
     * Replaces the filtered subset with the activity's filter result. If global search text is
     * set, afterPrimaryFilter narrows that subset further. Otherwise the subset is shown directly,
     * and the hint counts the filtered rows.
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListRejected.clear()
        mFilterListRejected.addAll(updatedFilterList)
        val size: Int = mFilterListRejected.size
        // The empty message set here is provisional. The search step, or the branch below, sets
        // its visibility again from the final list.
        if (size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)

        } else {
            if (mFilterListRejected.size > 0) {
                mAdapter!!.updateList(mFilterListRejected, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListRejected)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }

        }
    }

    /**
     * Applies the dashboard's global search text to the full list. With no text it shows the full
     * list, so any filtered subset is set aside.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListRejected.isNotEmpty()) {
                mAdapter!!.updateList(mCallLogsListRejected, "normal")
                setSearchHint(mCallLogsListRejected)
                binding.tvNothing.visibility = View.GONE
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                setSearchHint(ArrayList())
                binding.tvNothing.visibility = View.VISIBLE


            }
        }


    }

    /**
     * For Filter Purpose
     * **/
    private fun afterPrimaryFilter(sText: String) {
        // Uses the same matching rules as updateSearchView, but it narrows mFilterListRejected
        // instead of the full list, so the search is layered on top of the filter. Matches are
        // gathered in a separate list first, because the filter list is still being read during
        // the scan.
        if (isAdded) {
            try {
                val calls: java.util.ArrayList<Calls> = java.util.ArrayList<Calls>()
                for (i in 0 until mFilterListRejected.size) {
                    var callerNameOrPhone = ""
                    var tags = ""
                    var notes = ""
                    if (i < mFilterListRejected.size) {
                        val dbHistory: Calls = mFilterListRejected[i]
                        if (TextUtils.isDigitsOnly(sText) || sText.contains("+") || sText.contains(
                                "#"
                            )
                        ) {
                            tags = ""
                            notes = ""
                            callerNameOrPhone = dbHistory.phNumber ?: ""
                        } else {
                            val caller = dbHistory.callerName
                            callerNameOrPhone = if (caller.isNullOrEmpty() || caller == "") {
                                ""
                            } else caller.lowercase(Locale.getDefault())
                            val tag = dbHistory.tags
                            tags = if (tag.isNullOrEmpty()) {
                                ""
                            } else tag.lowercase(Locale.getDefault())
                            val note = dbHistory.notes
                            notes = if (note.isNullOrEmpty()) {
                                ""
                            } else note.lowercase(Locale.getDefault())
                        }
                        if (callerNameOrPhone.contains(sText, true) || tags.contains(sText, true) || notes.contains(
                                sText, true
                            )
                        ) {
                            calls.add(dbHistory)
                        }
                    }
                }

                mFilterListRejected.clear()
                mFilterListRejected.addAll(calls)
                if (mFilterListRejected.size > 0) {
                    mAdapter!!.updateList(mFilterListRejected, "normal")
                    // As in updateSearchView, the hint counts the full list rather than the
                    // matches.
                    setSearchHint(mCallLogsListRejected)
                    binding.tvNothing.visibility = View.GONE
                } else {
                    mAdapter!!.updateList(ArrayList(), "normal")
                    setSearchHint(ArrayList())
                    binding.tvNothing.visibility = View.VISIBLE
                }
            } catch (ignored: NullPointerException) {
            }
        }
    }


    /**
     * Only the btnConfirm button leads to deletion. Any other way of closing the dialog deletes
     * nothing.
     */
    fun deleteConfirmPopup(calls: Calls?, position: Int) {
        CustomDialog {
            if (it.id == R.id.btnConfirm) {
                deleteSingleCalls(calls, position)

            }
        }.showDialog(requireActivity(),
            "",
            getString(R.string.are_you_sure_call_delete),
            "",
            "",
            true,
            true)
    }

    /**
     * Stores the call and position before anything else, so the permission callback can retry
     * them. Without WRITE_CALL_LOG, the method only launches the permission request. With it, a
     * single-thread executor deletes, off the main thread, the call-log row whose _ID equals
     * callLogsUniueId and the local database row with that id.
     */
    private fun deleteSingleCalls(calls: Calls?, position: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = calls
        mAdapterPosition = position
        if (isAdded) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
            } else {
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    val selectionArgs = arrayOf(calls!!.callLogsUniueId)
                    mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI,
                        CallLog.Calls._ID + " = ? ",
                        selectionArgs)

                    DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                        .deleteById(calls.callLogsUniueId)
                    // The UI-thread block runs only after the activity has refreshed its call
                    // lists. It removes the call from the full list and from whichever shared list
                    // setData reads, using the same condition. The remove calls match entries
                    // through the equals of Calls.
                    mActivity!!.updateCallsList {
                        mActivity!!.runOnUiThread {
                            // The rejected call is removed from both this fragment's list and the
                            // shared list chosen the same way as in setData, so a later setData
                            // does not bring it back.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListRejected.remove(calls)
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sAllRejectedLogs.remove(calls)
                                } else {
                                    AppApplication.sAnalyticsRejectedCalls.remove(calls)
                                }
                                setSearchHint(mCallLogsListRejected)

                                // The position comes from the earlier tap, so the size check keeps
                                // removeAt in range. For example, position 5 on a five-row list is
                                // skipped, while notifyDataSetChanged still redraws the list.
                                if (mAdapter!!.mDataList.size > position && mAdapter!!.mDataList[position] != null)
                                    mAdapter!!.mDataList.removeAt(position)
                                mAdapter!!.notifyDataSetChanged()

                            }
                        }
                    }
                }
                // shutdown lets the queued deletion finish and then lets the thread end; it does
                // not cancel the task.
                executor.shutdown()
            }
        }
    }

    /**
     * The call-log delete uses a null selection, so it matches every row of the system call log,
     * not only rejected calls. The local database is cleared through the DAO's delete() with no
     * arguments. Nothing here refreshes the list on screen.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"

        if (ContextCompat.checkSelfPermission(
                (mActivity!!),
                Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                    .delete()

            }
            executor.shutdown()
        }
    }

    /**
     * The row's delete icon goes through the confirmation dialog rather than deleting straight
     * away.
     */
    override fun onDeleteClick(calls: Calls?, position: Int) {
        deleteConfirmPopup(calls, position)
    }


    /**
     * Reuses this fragment's own arguments bundle and adds callerName and number to it, so the
     * opened screen also receives "type" and "viewFor". The bundle is changed in place, and the
     * fragment must have arguments. setCallBackResult then lets edits made on that screen update
     * this row.
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments

        mActivity!!.whenAdmobAdsShow()

        if (position < mAdapter!!.mDataList.size) {
            val rejectedCall = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", rejectedCall.callerName)
            bundle.putString("number", "" + rejectedCall.phNumber)
            mActivity!!.displayViewOther(16, bundle)
            setCallBackResult()

        }
    }

    /**
     * Opens this app's system details page, where the user can grant the permission that was
     * refused.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Displaying Settings to Open App Permission
     * */
    private fun showSettingsDialog() {
        // Shown when the permission result contains no grant. Cancel only closes the dialog, and
        // nothing is deleted.
        val builder = AlertDialog.Builder(
            mActivity)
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
     * Sets the hint to the count, a space and the "calls" string; twelve calls give "12 " followed
     * by that string. When the fragment is nested in Tab1FragCalls, the hint goes to the parent's
     * search box, since this fragment's own box is hidden outside "call_analysis" mode. The cast
     * assumes any parent fragment is a Tab1FragCalls.
     */
    fun setSearchHint(mDbOutgoingList: ArrayList<Calls>) {
        if (!isAdded) return
        val parentFrag = parentFragment as Tab1FragCalls?

        if (parentFrag != null) {
            parentFrag.binding!!.editText.setHint(mDbOutgoingList.size.toString() + " " + getString(R.string.calls))
        } else {
            binding.editText.hint = mDbOutgoingList.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Showing PoP Up menu for downloading csv files
     */
    private fun showPopMenuItemDownload(view: View) {
        // Both export options pass the filtered subset and the full list, and each does nothing
        // unless the fragment sits inside a Tab1FragCalls.
        val popup = PopupMenu(mActivity, view)
        popup.menuInflater.inflate(R.menu.menu_save, popup.menu)
        val parentFrag = parentFragment as Tab1FragCalls?



        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itemCsv -> {
                    if (parentFrag != null) mActivity!!.exportEmailInCSV(
                        mFilterListRejected,
                        mCallLogsListRejected,
                        getString(R.string.all))
                }

                R.id.itemPdf ->
                    if (parentFrag != null) mActivity!!.generatePdf(mFilterListRejected,
                        mCallLogsListRejected,
                        getString(R.string.all))
            }
            // Returning true marks every menu click as handled, including item ids not matched
            // above.
            true
        }
        popup.show() //showing popup menu

    }

    /**
     * The filter dialog always starts from the full list, so a new filter replaces the previous
     * one instead of stacking on it. The calendar icon stays visible only while the filter
     * includes a date range.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListRejected) { filterList, isDateApplied ->
            if (isDateApplied) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }

            filterView(filterList)
        }
    }

    /**
     * Listens on the activity's fragment manager for the "addNotesSuccess" key, tied to this
     * fragment's lifecycle. Registering again with the same key replaces the earlier listener, so
     * repeated taps do not build up listeners.
     */
    private fun setCallBackResult() {
        // Register to receive updates
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess",
            this) { requestKey: String, bundle: Bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                // The result carries the row position and the edited call as JSON, which Gson
                // turns back into Calls. The row is replaced only while that position is still
                // inside the adapter list.
                val updatedPosition = bundle.getInt("updatedPosition")
                val updatedData = bundle.getString("data")
                val dataObj = if (updatedData != null) JSONObject(updatedData) else null
                val updatedCallsData = Gson().fromJson(dataObj!!.toString(), Calls::class.java)
                if (updatedPosition < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(updatedPosition, updatedCallsData)
                }
            }

        }
    }

    /**
     * Sends the row as JSON together with its position, the "addNotes" type and the screen type.
     * It then registers the result listener, so the saved notes replace this row on return.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {

            val rejectedCall = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(rejectedCall))
            bundle.putString("callScreenType", mTypeRejected)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }

    }

    /**
     * Builds the same bundle as onAddNotesClick, but with the "addTags" type. Unlike
     * onAddNotesClick, it does not call setCallBackResult itself.
     */
    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()

        if (position < mAdapter!!.mDataList.size) {
            val rejectedCall = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeRejected)
            bundle.putString("data", Gson().toJson(rejectedCall))
            mActivity!!.displayViewOther(23, bundle)

        }
    }



}
