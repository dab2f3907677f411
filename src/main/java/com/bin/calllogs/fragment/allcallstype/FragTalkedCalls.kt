/*
 * Shows talked calls in a RecyclerView and narrows them by the dashboard's filter, its global
 * search text or, on the call-analysis screen, a local search box. setData copies one of the
 * application's talked-call lists into mCallLogsListAllTalked, reversed, then branches to
 * filterView (a filter is applied), updateSearchOnTextChange (global text only) or the whole list.
 * Each path ends in mAdapter.updateList plus setSearchHint. Both lists live in the companion
 * object, so every instance and outside caller shares them. A lifecycle callback registered in
 * onCreateView and removed in onDestroyView reloads on resume. Deletes check WRITE_CALL_LOG, store
 * the pending action in fields and rerun it from the permission callback.
 */
package com.bin.calllogs.fragment.allcallstype

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentResolver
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
import androidx.recyclerview.widget.RecyclerView
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragCallHistoryForAnalysisAdapter
import com.bin.calllogs.adapter.FragCallHistoryForAnalysisAdapter.OnItemClickListener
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
 * Acts as the adapter's listener for row, notes, tag and delete clicks, and as the click listener
 * for the clear, menu, calendar and back icons.
 */
class FragTalkedCalls : Fragment(), View.OnClickListener, OnItemClickListener {

    /**
     * Filled only in onAttach when the host is a DashBoardActivity; the rest of the code
     * dereferences it with !!, so another host fails on first use.
     */
    var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    private lateinit var binding: FragCallHistoryCommonBinding
    var mSession: AppSession? = null
    private var layoutManager: LinearLayoutManager? = null


    /**
     * Created empty in onCreateView; every display path replaces its contents through updateList.
     * Click positions index into its mDataList, which is the displayed, possibly filtered, list.
     */
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null

    /**
     * "call_analysis" enables the local search box and own toolbar; "all_Call_History" forces the
     * full talked-calls source in setData. Any other value falls back to the analytics source when
     * the app is not the default dialer.
     */
    private var mViewFor: String? = "callLogs"

    private var hasLoadedOnce = false
    /**
     * Together with mAdapterObject and mAdapterPosition, records the delete waiting on permission:
     * "singleDelete" or "allDelete", read back by rqPermission.
     */
    private var mDeleteType = ""
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition = 0
    /**
     * Held so onDestroyView can unregister the same object; otherwise each recreated view would
     * add one more callback to the parent manager.
     */
    private var mLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Companion fields outlive the view and are shared by all instances. mCallLogsListAllTalked is
     * the full reversed source copy; mFilterListAllTalked is the current filtered or searched
     * subset shown to the user.
     */
    companion object {
        var mCallLogsListAllTalked: ArrayList<Calls> = ArrayList()
        var mFilterListAllTalked: ArrayList<Calls> = ArrayList()
        /**
         * Overwritten from the "type" argument and sent as callScreenType and to the activity's
         * popup menu.
         */
        var mTypeAllTalked: String = "allTalked"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other host, mActivity, mSession and mApplication all stay null.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        val bundle = arguments
        if (bundle != null) {
            // A missing "type" key gives null, and toString turns it into the text "null".
            mTypeAllTalked = bundle.getString("type").toString()
            mViewFor = bundle.getString("viewFor")
        }

        // Fresh lists per view creation, so results from a previous view are not shown before
        // setData runs.
        mCallLogsListAllTalked = ArrayList()
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.getRecycledViewPool().clear();
        mAdapter =
            FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter

        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)


        binding.ivcancel.visibility = View.GONE
        mFilterListAllTalked = ArrayList()
        // onTextChanged only toggles the clear icon; afterTextChanged does the searching, and only
        // in call_analysis mode.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.ivcancel.visibility =
                    if (binding.editText.text!!.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable) {
                // Local search is only handled here in the call analysis screen
                if (mViewFor.equals("call_analysis", true)) {
                    // For example, with 10 loaded calls, typing "jo" runs updateSearchView("jo");
                    // clearing the box restores all 10 and their count in the hint. With nothing
                    // loaded it shows the empty text.
                    if (editable.isNotEmpty() && mCallLogsListAllTalked.size > 0) {
                        updateSearchView(editable.toString())
                    } else {
                        if (mCallLogsListAllTalked.size > 0) {
                            mAdapter!!.updateList(mCallLogsListAllTalked, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListAllTalked)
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

        // Reload the data whenever this fragment gets resumed
        parentFragmentManager.registerFragmentLifecycleCallbacks(
            object :
                FragmentManager.FragmentLifecycleCallbacks() {
                // The callback is registered non-recursively, so it sees every direct child of the
                // parent manager resuming; the identity check limits the reload to this instance,
                // making setData run on each resume rather than at view creation.
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("dev_trace", "onFragmentResumed: " + f)
                    if (f == this@FragTalkedCalls) {
                        hasLoadedOnce = true
                        setData()
                    }
                }
            }.also { mLifecycleCallbacks = it }, false
        )

        return binding.root
    }

    /**
     * Runs on each start so the chrome is restored after returning from another screen. Analysis
     * mode hides the activity's cvCard and shows this screen's toolbar and search card; other
     * modes do the reverse.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE

        val isAnalysis = mViewFor.equals("call_analysis", true)
        if (isAnalysis) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.talked_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Registered as a property initializer, i.e. before the fragment is created, as the Activity
     * Result API requires. The request counts as granted when any requested permission was
     * granted; a grant reruns the delete named by mDeleteType with the stored item and position.
     */
    private val rqPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            val isPermissionGranted = map.values.contains(true)
            if (isPermissionGranted) {
                Log.e("DB", "PERMISSION GRANTED")
                // Retry the delete action that asked for the permission
                if (mDeleteType.equals("singleDelete", true)) {
                    // isAdded checks because the result can arrive after the fragment has left its
                    // host.
                    if (isAdded) deleteSingleCalls(mAdapterObject, mAdapterPosition)
                } else if (mDeleteType.equals("allDelete", true)) {
                    if (isAdded) allDeleteCallLogs()
                }
            } else {
                showSettingsDialog()
            }
        }


    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivcancel -> {
                binding.editText.setText("")
            }

            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            // The activity's menu gets both shared lists plus the "all" label; its completion
            // callback reloads through setData.
            R.id.ivDot -> {
                mActivity!!.showPopMenuCallActions(binding.ivDot,
                    mFilterListAllTalked,
                    mCallLogsListAllTalked,
                    getString(R.string.all),
                    mTypeAllTalked
                ) {
                    setData()
                }
            }

            R.id.ivCalender -> {
                filterViewCallBack()
            }
        }
    }

    /**
     * Rebuilds the list from the application's shared data each call. Source choice: not the
     * default dialer and not "all_Call_History" uses sAnalyticsAllTalkedCalls, otherwise
     * sAllTalkedCalls. The copy is reversed, leaving the application list untouched; a source [A,
     * B, C] displays C, B, A.
     */
    fun setData() {
        if (!isAdded) return
        mCallLogsListAllTalked = ArrayList()
        if (mViewFor == null) {
            mViewFor = "callLogs"
        }
        if (!mSession!!.hasDefaultDialer && mViewFor != "all_Call_History") {
            mCallLogsListAllTalked.addAll(AppApplication.sAnalyticsAllTalkedCalls)
        } else {
            mCallLogsListAllTalked.addAll(AppApplication.sAllTalkedCalls)
        }
        mCallLogsListAllTalked.reverse()
        if (mCallLogsListAllTalked.isEmpty()) {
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
        // An applied filter takes precedence over global search, but filterView still applies the
        // global text afterwards, so both can narrow the list together.
        if (mCallLogsListAllTalked.size > 0) {
            if (DashBoardActivity.isFilterApplied()) {
                filterView(mActivity!!.filterCallLogic(mCallLogsListAllTalked))
            } else if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                updateSearchOnTextChange()
            } else {
                mAdapter!!.updateList(mCallLogsListAllTalked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListAllTalked)
            }
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
            setSearchHint(ArrayList())
        }
    }

    /**
     * Narrows the already filtered mFilterListAllTalked in place, so filter and search combine.
     * Text made only of digits, or containing "+" or "#", is matched against phNumber alone; other
     * text is matched ignoring case against callerName, tags and notes. For example "+91" never
     * matches a name, while "sam" matches a tag "Samples".
     */
    private fun afterPrimaryFilter(text: String) {
        if (!isAdded) return
        try {
            val list: MutableList<Calls> = ArrayList()
            for (dataPurchasedSmsList in mFilterListAllTalked) {
                var name = ""
                var tag = ""
                var notes = ""
                var number = ""
                // Numeric queries match the phone number, others match name, tags and notes
                if (TextUtils.isDigitsOnly(text) || text.contains("+") || text.contains("#")) {
                    number = dataPurchasedSmsList.phNumber ?: ""
                } else {
                    name = dataPurchasedSmsList.callerName ?: ""
                    if (!name.isNullOrEmpty()) {
                        name = name.lowercase(Locale.getDefault())
                    } else {
                        name = ""
                    }
                    tag = dataPurchasedSmsList.tags ?: ""
                    if (!tag.isNullOrEmpty()) {
                        tag = tag.lowercase(Locale.getDefault())
                    } else {
                        tag = ""
                    }
                    notes = dataPurchasedSmsList.notes ?: ""
                    if (!notes.isNullOrEmpty()) {
                        notes = notes.lowercase(Locale.getDefault())
                    } else {
                        notes = ""
                    }
                }
                if (name.contains(text, true) || tag.contains(text, true) || notes.contains(text, true) || number.contains(
                        text, true
                    )
                ) {
                    list.add(dataPurchasedSmsList)
                }

            }
            // Matches are collected in a separate list first, because the loop iterates
            // mFilterListAllTalked and changing it mid-loop would throw
            // ConcurrentModificationException.
            mFilterListAllTalked.clear()
            mFilterListAllTalked.addAll(list)

            if (mFilterListAllTalked.size > 0) {
                mAdapter!!.updateList(mFilterListAllTalked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAllTalked)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ig: NullPointerException) {

        }
    }

    /**
     * Applies DashBoardActivity.sGlobalSearchText to the full list; empty text or an empty list
     * shows everything loaded, or the empty state.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListAllTalked.size > 0) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListAllTalked.size > 0) {
                mAdapter!!.updateList(mCallLogsListAllTalked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListAllTalked)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }

        }
    }

    /**
     * Starts from the full mCallLogsListAllTalked on every call, so successive searches do not
     * compound; uses the same number-or-text matching rule as afterPrimaryFilter. A
     * NullPointerException stops the work and leaves the list as far as it was built.
     */
    fun updateSearchView(searchCharSequence: String) {
        if (!isAdded) return
        try {
            mFilterListAllTalked.clear()
            for (dataPurchasedSmsList in mCallLogsListAllTalked) {
                var name = ""
                var tag = ""
                var notes = ""
                var number = ""
                if (TextUtils.isDigitsOnly(searchCharSequence) || searchCharSequence.contains("+") || searchCharSequence.contains(
                        "#"
                    )
                ) {
                    number = dataPurchasedSmsList.phNumber ?: ""
                } else {
                    name = dataPurchasedSmsList.callerName ?: ""
                    if (!name.isNullOrEmpty()) {
                        name = name.lowercase(Locale.getDefault())
                    } else {
                        name = ""
                    }
                    tag = dataPurchasedSmsList.tags ?: ""
                    if (!tag.isNullOrEmpty()) {
                        tag = tag.lowercase(Locale.getDefault())
                    } else {
                        tag = ""
                    }
                    notes = dataPurchasedSmsList.notes ?: ""
                    if (!notes.isNullOrEmpty()) {
                        notes = notes.lowercase(Locale.getDefault())
                    } else {
                        notes = ""
                    }

                }
                if (name.contains(searchCharSequence, true) || tag.contains(searchCharSequence, true) || notes
                        .contains(searchCharSequence, true) || number.contains(
                        searchCharSequence, true
                    )
                ) {
                    mFilterListAllTalked.add(dataPurchasedSmsList)
                }

            }
            if (mFilterListAllTalked.size > 0) {
                mAdapter!!.updateList(mFilterListAllTalked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAllTalked)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ig: NullPointerException) {

        }
    }


    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null

    /**
     * Receives the result of the activity's filter logic or the filter dialog and copies it into
     * the shared filter list. For example, 20 filtered calls with global text "55" are cut to
     * those whose number contains "55".
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListAllTalked.clear()
        mFilterListAllTalked.addAll(updatedFilterList)
        val filterSize = mFilterListAllTalked.size
        // The data_not_available text set here stays, since later branches only toggle visibility.
        if (filterSize == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }

        if (DashBoardActivity.sGlobalSearchText.length > 0) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListAllTalked.size > 0) {
                mAdapter!!.updateList(mFilterListAllTalked, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListAllTalked)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }

    }

    // Shows the number of listed calls as hint of the parent's or this screen's search box
    fun setSearchHint(list: ArrayList<Calls>) {
        if (!isAdded) return
        // The parent must be a Tab1FragCalls or absent; any other parent type makes the cast
        // throw. With 12 rows the hint is "12 " followed by the calls string.
        val parent = parentFragment as Tab1FragCalls?
        if (parent != null) {
            parent.binding!!.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        } else {
            binding.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Writes callerName and number into the fragment's own arguments bundle, so these keys persist
     * there after the click; arguments must be non-null. The "" prefix turns a null phNumber into
     * "null".
     */
    override fun onItemClick(position: Int) {
        val b = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val obj: Calls = mAdapter!!.mDataList[position]
            b!!.putString("callerName", obj.callerName)
            b.putString("number", "" + obj.phNumber)
            mActivity!!.displayViewOther(16, b)
        }
    }

    /**
     * Opens this app's details page in system settings, identified by its package URI.
     */
    private fun openSettings() {
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        i.data = uri
        startActivity(i)
    }

    /**
     * Sends the displayed item as Gson JSON with type "addNotes", its position and callScreenType,
     * passes 23 to displayViewOther, then registers the result listener that applies the edited
     * item.
     */
    override fun onAddNotesClick(position: Int) {
        val b = Bundle()

        if (position < mAdapter!!.mDataList.size) {
            val obj = mAdapter!!.mDataList[position]
            b.putString("type", "addNotes")
            b.putInt("position", position)
            b.putString("data", Gson().toJson(obj))
            b.putString("callScreenType", mTypeAllTalked)
            mActivity!!.displayViewOther(23, b)
            setCallBackResult()
        }

    }

    /**
     * Same as onAddNotesClick but with type "addTags".
     */
    override fun onAddTagClick(position: Int) {
        val b = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val obj = mAdapter!!.mDataList[position]
            b.putString("type", "addTags")
            b.putInt("position", position)
            b.putString("callScreenType", mTypeAllTalked)
            b.putString("data", Gson().toJson(obj))
            mActivity!!.displayViewOther(23, b)
            setCallBackResult()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Unregistering before super, while parentFragmentManager is still reachable, stops a
     * destroyed view's callback from reloading on later resumes.
     */
    override fun onDestroyView() {
        mLifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mLifecycleCallbacks = null
        super.onDestroyView()
    }

    /**
     * Only opens the confirmation; the delete runs after the user confirms.
     */
    override fun onDeleteClick(mCalls: Calls?, position: Int) {
        deleteConfirmPopup(mCalls, position)
    }

    // Deletes every call log entry from the system and the local database
    private fun allDeleteCallLogs() {
        // Stored before the permission check so a later grant reruns this method.
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!, Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            // Runs on a one-thread executor because ContentResolver and Room calls must stay off
            // the main thread. A null selection deletes every row of CallLog.Calls; shutdown lets
            // the queued task finish, then ends the thread.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute {
                val cr: ContentResolver = mActivity!!.contentResolver
                cr.delete(CallLog.Calls.CONTENT_URI, null, null)

                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                    .delete()
            }
            executor.shutdown()
        }
    }

    // Deletes one call from the system call log and the local database
    private fun deleteSingleCalls(mCalls: Calls?, position: Int) {
        // The item and position are stored before the isAdded check, so the permission callback
        // can retry with exactly the same row.
        mDeleteType = "singleDelete"
        mAdapterObject = mCalls
        mAdapterPosition = position
        if (!isAdded) return
        if (ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute {
                // mCalls must be non-null; its callLogsUniueId selects the system row by _id and
                // then the Room row with the same id.
                mActivity!!.contentResolver.delete(
                    CallLog.Calls.CONTENT_URI, "_id = ? ", arrayOf(
                        mCalls!!.callLogsUniueId
                    )
                )
                val callLogsUniqueId = mCalls.callLogsUniueId
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao()
                    .deleteById(callLogsUniqueId!!)

                // The activity's refresh callback is posted to the UI thread because the adapter
                // and views may only be changed there.
                mActivity!!.updateCallsList {

                    mActivity!!.runOnUiThread(Runnable {
                        if(mAdapter!!.mDataList.size < 1)return@Runnable

                        // Remove the item from the adapter list
                        mCallLogsListAllTalked.remove(mCalls)
                        // Removes the item from the application list matching the dialer mode,
                        // sAllCallRoomDataBase or sAnalyticsAllCalls; removal relies on Calls
                        // equality.
                        if (mSession!!.hasDefaultDialer) {
                            AppApplication.sAllCallRoomDataBase.remove(mCalls)
                        } else {
                            AppApplication.sAnalyticsAllCalls.remove(mCalls)
                        }

                        // Update the search hint after deletion
                        setSearchHint(mCallLogsListAllTalked)

                        // The position was recorded at click time, so it is range-checked before
                        // removal; notifyDataSetChanged then rebinds every row.
                        if (mAdapter!!.mDataList.size > position) {

                            if (mAdapter!!.mDataList[position] != null) {
                                mAdapter!!.mDataList.removeAt(position)
                            }
                        }
                        mAdapter!!.notifyDataSetChanged()
                    })
                }
            }
            executor.shutdown()
        }
    }

    /**
     * Shown when no requested permission was granted; the positive button opens the app's settings
     * page.
     */
    private fun showSettingsDialog() {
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

    /**
     * Only the btnConfirm click starts the delete; the dialog can also be cancelled.
     */
    fun deleteConfirmPopup(mCalls: Calls?, position: Int) {
        CustomDialog(CustomDialog.OnClickListener {
            if (it.id == R.id.btnConfirm) {
                deleteSingleCalls(mCalls, position)
            }
        }).showDialog(
            requireActivity(),
            "",
            resources.getString(R.string.are_you_sure_call_delete),
            "",
            "",
            true,
            isCancellable = true
        )
    }


    /**
     * Opens the activity's filter dialog over the full list; the callback shows the calendar icon
     * only when isCheckd is true and then displays the result through filterView.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListAllTalked) { filterList, isCheckd ->
            binding.ivCalender.visibility = if (isCheckd) View.VISIBLE else View.GONE
            filterView(filterList)
        }
    }

    /**
     * Registered on the activity's manager under "addNotesSuccess" with this fragment as lifecycle
     * owner; registering again replaces the earlier listener for that key. Results need both
     * "updatedPosition" and "data", and the position is range-checked before only the adapter row
     * is updated.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { requestKey: String?, result: Bundle ->
            if (result.containsKey("updatedPosition") && result.containsKey("data")) {
                val position = result.getInt("updatedPosition")
                val obj = JSONObject(result.getString("data")!!)
                val rModel: Calls = Gson().fromJson(obj.toString(), Calls::class.java)
                if (position < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(position, rModel)
                }

            }
        }
    }
}
