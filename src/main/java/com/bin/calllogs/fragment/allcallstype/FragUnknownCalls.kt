/*
 * Shows the device's unknown calls in a list and lets the user search them, filter them, add notes
 * or tags, and delete them, all hosted inside DashBoardActivity. onCreateView builds an empty
 * adapter and registers a lifecycle callback, so setData first runs when this fragment resumes.
 * setData copies one of two application-wide lists into the companion list and reverses it. It
 * then routes the data through the filter path (filterView, then afterPrimaryFilter), the global
 * search path (updateSearchOnTextChange, then updateSearchView) or straight to the adapter, and
 * every path ends with updateList and setSearchHint. The working lists live in the companion
 * object, so all instances of the fragment share them.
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
 * Receives clicks on the toolbar and search icons and, through the adapter interface, clicks on
 * the row buttons. The list data sits in companion-object lists, not in instance fields.
 */
@Suppress("DEPRECATION")
class FragUnknownCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {

    /**
     * Created empty in onCreateView. Each display path replaces its rows with updateList, and the
     * click and delete handlers read mDataList to map a row position to a Calls item.
     */
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    var mSession: AppSession? = null
    /**
     * Comes from the "viewFor" argument. "call_analysis" turns on this fragment's own toolbar and
     * search box. "all_Call_History" makes setData read the full unknown-calls list even without
     * the default dialer.
     */
    private var mViewFor: String? = "callLogs"
    private lateinit var binding: FragCallHistoryCommonBinding
    private var layoutManager: LinearLayoutManager? = null
    /**
     * mAdapterPosition, mAdapterObject and mDeleteType hold the pending delete, so the permission
     * callback can retry it once access is granted.
     */
    private var mAdapterPosition = 0
    var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    private var mAdapterObject: Calls? = null
    private var mDeleteType: String = ""
    /**
     * Guards against loading twice on one view. onDestroyView resets it, so a recreated view loads
     * again.
     */
    private var hasLoadedOnce = false
    private var mLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY =
            SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        val bundle = this.arguments
        if (bundle != null) {
            // A missing "type" key gives the text "null" here, because toString is called on a
            // nullable value. That text replaces the companion default.
            mTypeUnknown = bundle.getString("type").toString()

            mViewFor = bundle.getString("viewFor")
        }
        // Resets the shared list so that no rows from an earlier instance remain before setData
        // fills it.
        mCallLogsListUnknown = ArrayList()
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // Set the adapter
        mAdapter =
            FragCallHistoryForAnalysisAdapter(activity, mViewFor, ArrayList(), this)
        binding.recycleView.adapter = mAdapter

        // click on views
        binding.ivDot.setOnClickListener(this)
        binding.ivcancel.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        // The clear icon stays hidden until text is typed, and onTextChanged toggles it on each
        // edit.
        binding.ivcancel.visibility = View.GONE
        mFilterListUnknown = ArrayList()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.ivcancel.visibility =
                    if (binding.editText.text.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable) {
                // Only in call_analysis mode does this box drive the search. In other modes
                // onStart hides the box, and searching goes through
                // DashBoardActivity.sGlobalSearchText instead.
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    // Empty text, or an empty source list, restores the full unknown-calls list
                    // rather than running a search.
                    if (s.isNotEmpty() && mCallLogsListUnknown.isNotEmpty()) {
                        updateSearchView(s.toString())
                    } else {
                        if (mCallLogsListUnknown.isNotEmpty()) {
                            mAdapter!!.updateList(mCallLogsListUnknown, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListUnknown)
                        } else {
                            mAdapter!!.updateList(ArrayList(), "normal")
                            binding.tvNothing.visibility = View.VISIBLE
                            setSearchHint(ArrayList())
                        }
                    }
                }
            }
        })

        // Listens for the result that the notes/tags screen sends back: a position plus the edited
        // call as JSON. The JSON goes through JSONObject and then Gson into a Calls object, and
        // the row is replaced only if the position still fits the current list. Because the
        // listener is tied to this fragment, it is removed when the fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this) { requestKey, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val updatedPosition = bundle.getInt("updatedPosition")
                val itemJson = bundle.getString("data")
                val json = itemJson?.let { JSONObject(it) }
                val callObject: Calls = Gson().fromJson(json!!.toString(), Calls::class.java)

                if (updatedPosition < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(updatedPosition, callObject)
                }
            }
        }
        mActivity!!.whenToShowReviewDailog()
        // The callback watches every fragment in the parent manager, but only reacts to this
        // instance.
        mLifecycleCallbacks =
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("debug_log", "onFragmentResumed: $f")

                    // Loading waits for the first resume of this exact fragment and runs only
                    // once per view. Later resumes keep the list as it is until something calls setData
                    // again.
                    if (f == this@FragUnknownCalls && !hasLoadedOnce) {
                        hasLoadedOnce = true
                        setData()
                    }
                }
            }
        // The false flag means that only fragments directly in the parent manager report to this
        // callback, and this fragment is one of them.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mLifecycleCallbacks!!, false)
        return binding.root
    }

    /**
     * Replaces the shared filter list with the dialog's result. If global search text is set, it
     * narrows that result further. Otherwise it shows the result as is, and an empty result shows
     * the "data not available" message.
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListUnknown.clear()
        mFilterListUnknown.addAll(updatedFilterList)
        if (mFilterListUnknown.size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        // Search is applied on top of the filter, so a filter giving 20 calls and a search
        // matching 3 of them shows those 3.
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mFilterListUnknown.isNotEmpty()) {
                mAdapter!!.updateList(mFilterListUnknown, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListUnknown)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Sets the host's chrome each time the fragment starts. In call_analysis mode the host card is
     * hidden and this fragment's own toolbar and search box are shown; otherwise the reverse. The
     * host must be DashBoardActivity, because mActivity is dereferenced with !!.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        val isCallAnalysis = mViewFor.equals("call_analysis", ignoreCase = true);
        if (isCallAnalysis) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.unknown_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so a later resume cannot call setData against
        // a destroyed binding.
        mLifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mLifecycleCallbacks = null
        // Lets the next view created for this fragment load its data again on its first resume.
        hasLoadedOnce = false
        super.onDestroyView()
    }

    /**
     * Rebuilds the shared list from the application-wide data and shows it through the filter,
     * search or plain path. It does nothing while the fragment is not added.
     */
    fun setData() {

        if (isAdded) {
            //clear existing list
            mCallLogsListUnknown = ArrayList()
            if (mViewFor == null)
                mViewFor = "callLogs"
            // With the default dialer, or in all_Call_History mode, the full unknown-calls list is
            // the source; otherwise the analytics list is.
            if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                mCallLogsListUnknown.addAll(AppApplication.sallUnknownCalls)
            } else
                mCallLogsListUnknown.addAll(AppApplication.sAnalyticsUnknownsCalls)
            // Shows the source list in reverse order: [a, b, c] is displayed as c, b, a.
            mCallLogsListUnknown.reverse()

            // An empty list shows the shimmer while DashBoardActivity is still collecting data,
            // and the "data not available" message once it has finished.
            if (mCallLogsListUnknown.isEmpty()) {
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
            // An active filter takes priority, and filterView applies the global search text
            // itself. Without a filter, search text is applied. Otherwise the whole list is shown.
            if (mCallLogsListUnknown.isNotEmpty()) {
                if (DashBoardActivity.isFilterApplied()) {
                    filterView(mActivity!!.filterCallLogic(mCallLogsListUnknown))
                } else {
                    if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                        updateSearchOnTextChange()
                    } else {
                        mAdapter!!.updateList(mCallLogsListUnknown, "normal")
                        binding.tvNothing.visibility = View.GONE
                        setSearchHint(mCallLogsListUnknown)
                    }
                }
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Applies DashBoardActivity.sGlobalSearchText to the shared list. Empty text, or an empty
     * list, shows the full list instead.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListUnknown.isNotEmpty()) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListUnknown.isNotEmpty()) {
                mAdapter!!.updateList(mCallLogsListUnknown, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListUnknown)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }


    /**
     * Rebuilds the shared filter list from the full list, keeping the rows that match searchText
     * without regard to case. Text made only of digits, or containing "+" or "#", is matched
     * against the phone number only. For example, "98" or "+91" checks phNumber, while "john"
     * checks the caller name, tags and notes but not the number.
     */
    fun updateSearchView(searchText: String) {
        if (!isAdded) return
        try {
            // Uses the companion filter list, so search results replace any earlier filter
            // results.
            mFilterListUnknown.clear()
            for (mDataBean in mCallLogsListUnknown) {
                var phoneNumber = ""
                var tag = ""
                var notes = ""
                // searchText does not change inside the loop, so every row takes the same branch.
                // In the number branch, tag and notes stay empty.
                if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                        "#"
                    )
                ) {
                    phoneNumber = mDataBean.phNumber ?: ""
                } else {
                    phoneNumber = if (mDataBean.callerName != null && mDataBean.callerName != "") {
                        mDataBean.callerName.lowercase(Locale.getDefault())
                    } else {
                        ""
                    }
                    tag = if (mDataBean.tags != null && mDataBean.tags != "") {
                        mDataBean.tags.lowercase(Locale.getDefault())
                    } else {
                        ""
                    }
                    notes = if (mDataBean.notes != null && mDataBean.notes != "")
                        mDataBean.notes.lowercase(Locale.getDefault()) else ""
                }
                // contains with ignoreCase true already ignores case, so lowercasing the fields
                // has no effect on the match.
                if (phoneNumber.contains(searchText, true) || tag.contains(searchText, true) || notes.contains(
                        searchText, true
                    )
                ) {
                    mFilterListUnknown.add(mDataBean)
                }
            }
            // An empty result shows the "nothing" message and sets the hint to 0 calls.
            if (mFilterListUnknown.isNotEmpty()) {
                mAdapter!!.updateList(mFilterListUnknown, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListUnknown)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE

                setSearchHint(ArrayList())
            }
        } catch (ex: NullPointerException) {
        }
    }

    /**
     * Writes the row count into the search hint, for example "12 " followed by the calls string.
     * When this fragment is nested in Tab1FragCalls, the hint goes on the parent's search box;
     * otherwise it goes on this fragment's own box. Any other parent type fails the cast.
     */
    fun setSearchHint(list: ArrayList<Calls>) {
        if (!isAdded) return
        val parent = (parentFragment as Tab1FragCalls?)

        if (parent != null) {
            parent.binding!!.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        } else {
            binding.editText.hint = list.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Narrows the current filter result by searchText, using the same number-versus-text rule as
     * updateSearchView. The search is therefore applied after the date/type filter, not to the
     * full list.
     */
    private fun afterPrimaryFilter(searchText: String) {
        if (!isAdded) return
        try {
            var phoneNumber = ""
            var tag = ""
            var notes = ""
            val allContactsFilter = ArrayList<Calls>()

            // Matches are gathered in a separate list first, because removing from
            // mFilterListUnknown while looping over it would throw
            // ConcurrentModificationException.
            for (mDataBean in mFilterListUnknown) {


                if (TextUtils.isDigitsOnly(searchText) || searchText.contains("+") || searchText.contains(
                        "#"
                    )
                ) {
                    phoneNumber = mDataBean.phNumber ?: ""
                } else {
                    phoneNumber = if (mDataBean.callerName != null && mDataBean.callerName != "") {
                        mDataBean.callerName.lowercase(Locale.getDefault())
                    } else {
                        ""
                    }
                    tag = if (mDataBean.tags != null && mDataBean.tags != "") {
                        mDataBean.tags.lowercase(Locale.getDefault())
                    } else {
                        ""
                    }
                    notes = if (mDataBean.notes != null && mDataBean.notes != "")
                        mDataBean.notes.lowercase(Locale.getDefault()) else ""
                }
                if (phoneNumber.contains(searchText, true) || tag.contains(searchText, true) || notes.contains(
                        searchText, true
                    )
                ) {
                    allContactsFilter.add(mDataBean)
                }
            }
            // The narrowed result replaces the filter list in place, so the export and menu
            // actions see the searched subset.
            mFilterListUnknown.clear()
            mFilterListUnknown.addAll(allContactsFilter)
            if (mFilterListUnknown.isNotEmpty()) {
                mAdapter!!.updateList(mFilterListUnknown, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListUnknown)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        } catch (ex: NullPointerException) {
        }
    }

    /**
     * Registered as a property initializer, which satisfies the Activity Result API rule that
     * launchers exist before the fragment is created. If any one permission in the request is
     * granted, the pending delete named by mDeleteType is retried. If none is granted, the dialog
     * pointing to the app settings is shown.
     */
    private val rqPermission: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        var isAllGranted = false
        if (permissions.containsValue(true)) {
            Log.e("DB", "PERMISSION GRANTED")
            isAllGranted = true
        } else {
            showSettingsDialog()
        }

        if (isAllGranted) {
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
     * Without WRITE_CALL_LOG it asks for permission, and the callback calls back here. With the
     * permission, it removes every row from the system call log (null selection) and from the
     * app's calls table on a background thread. The list on screen is not refreshed here.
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
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                mActivity!!.contentResolver.delete(
                    CallLog.Calls.CONTENT_URI,
                    null,
                    null
                )
                val database = DatabaseClient.getInstance(mActivity!!).appDatabase
                database.callssDao().delete()
            }
            // shutdown lets the queued task finish and then releases the thread. Later tasks are
            // refused, so each call creates its own executor.
            executor.shutdown()
        }
    }


    /**
     * mActivity and mSession are set only when the host is DashBoardActivity. The many !! uses
     * elsewhere depend on that host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context

            mSession = AppSession.getInstance(mActivity!!)
            mApplication = (mActivity!!.application as AppApplication)
        }
    }

    /**
     * Adds the caller name and number to this fragment's own arguments bundle and passes it to
     * screen 16, so the fragment must have been created with arguments. A null number is passed as
     * the text "null".
     */
    override fun onItemClick(position: Int) {
        val bundle = this.arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val objectAdaptor = mAdapter!!.mDataList[position]
            bundle!!.putString("callerName", objectAdaptor.callerName)
            bundle.putString("number", objectAdaptor.phNumber.toString() + "")
            mActivity!!.displayViewOther(16, bundle)
        }
    }

    /**
     * Sends the row position, its JSON and the screen type to screen 23. It then registers the
     * result listener, so the edited row can be put back at that position.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val objectAdaptor = mAdapter!!.mDataList[position]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(objectAdaptor))
            bundle.putString("callScreenType", mTypeUnknown)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Same handoff as onAddNotesClick, with type "addTags". The returned item is handled by the
     * same "addNotesSuccess" listener.
     */
    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList.size) {
            val callsObject = mAdapter!!.mDataList[position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeUnknown)
            bundle.putString("data", Gson().toJson(callsObject))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    override fun onDeleteClick(callsObject: Calls?, position: Int) {
        // Deletion always goes through a confirmation dialog first.
        deleteConfirmPopup(callsObject, position)
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {

            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            R.id.ivcancel -> {
                binding.editText.setText("")
            }
            // Opens the host's filter dialog, and the result is passed to filterView.
            R.id.ivCalender -> {
                filterViewCallBack()
            }

            R.id.ivDot -> {
                // Passes the current filtered list and the full list to the host's action menu,
                // and reloads through setData when the menu calls back.
                mActivity!!.showPopMenuCallActions(
                    binding.ivDot,
                    mFilterListUnknown,
                    mCallLogsListUnknown,
                    getString(R.string.all),
                    mTypeUnknown
                ) {
                    setData()
                }
            }
        }
    }


    fun deleteConfirmPopup(Calls: Calls?, position: Int) {
        // Only the confirm button starts the deletion; any other button click just ends the
        // dialog.
        val mCustomDialog = CustomDialog { v ->
            if (v.id == R.id.btnConfirm) {
                deleteSingleCalls(Calls, position)
            }
        }
        mCustomDialog.showDialog(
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
     * Stores the call, its position and the delete type before checking the permission, so the
     * permission callback can run the same delete again. With access, it deletes the row whose _ID
     * equals callLogsUniueId from the system call log and from the app database on a background
     * thread. Once the host's updateCallsList answers, it removes the call from the shared and
     * application-wide lists and from the adapter on the UI thread.
     */
    private fun deleteSingleCalls(Calls: Calls?, position: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = Calls
        mAdapterPosition = position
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
                    mActivity!!.contentResolver.delete(
                        CallLog.Calls.CONTENT_URI,
                        CallLog.Calls._ID + " = ? ", arrayOf<String>(
                            Calls!!.callLogsUniueId
                        )
                    )
                    val idToBeDeleted =
                        Calls.callLogsUniueId
                    val database =
                        DatabaseClient.getInstance(mActivity!!).appDatabase
                    database.callssDao().deleteById(idToBeDeleted)
                    mActivity!!.updateCallsList { _: Boolean ->
                        mActivity!!.runOnUiThread {
                            // Skips the list edits when the adapter already shows no rows.
                            if (mAdapter!!.mDataList.size >= 1) {
                                mCallLogsListUnknown.remove(Calls)
                                // Removes the call from the same application-wide list that
                                // setData read from, so a reload does not bring it back.
                                if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                    AppApplication.sallUnknownCalls.remove(Calls)
                                } else {
                                    AppApplication.sAnalyticsUnknownsCalls.remove(Calls)
                                }
                                setSearchHint(mCallLogsListUnknown)
                                // Removes by position only if the index still exists. For example,
                                // with 3 rows left, position 3 is skipped and only the list
                                // removals above take effect.
                                if (mAdapter!!.mDataList.size > position) {
                                    if (mAdapter!!.mDataList[position] != null) {
                                        mAdapter!!.mDataList.removeAt(
                                            position
                                        )
                                    }
                                }
                                // Rebinds every row, because both the adapter list and the hint
                                // changed.
                                mAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }
                }
                executor.shutdown()
            }
        }
    }

    //navigate user to app settings

    private fun openSettings() {
        // Opens this app's system settings page, found through a "package" URI built from the
        // host's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Shown when no permission was granted; "go to settings" closes the dialog and opens the app
     * details page.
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
     * Shows a PDF/CSV menu that exports the filtered and full lists through the host. Each export
     * runs only when this fragment sits inside Tab1FragCalls.
     */
    private fun showPopMenuItemDownload(view: View) {
        val popup = PopupMenu(mActivity, view)
        val inflater =
            popup.menuInflater
        inflater.inflate(R.menu.menu_save, popup.menu)
        val parent = (parentFragment as Tab1FragCalls?)

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.itemPdf -> {
                    if (parent != null) {
                        mActivity!!.generatePdf(
                            mFilterListUnknown,
                            mCallLogsListUnknown,
                            getString(R.string.all)
                        )
                    }
                }

                R.id.itemCsv -> {
                    if (parent != null) {
                        mActivity!!.exportEmailInCSV(
                            mFilterListUnknown,
                            mCallLogsListUnknown,
                            getString(R.string.all)
                        )

                    }
                }
            }
            true
        }
        popup.show()
    }

    private fun filterViewCallBack() {
        // A cancelled filter shows the calendar icon again; an applied filter hides it. Either
        // way, the returned list is sent to filterView.
        mActivity!!.dialogCallFilter(mCallLogsListUnknown) { mListFliter, isCancel ->
            if (isCancel) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(mListFliter)

        }
    }

    /**
     * Static state shared by every instance of this fragment, and kept when a view is recreated.
     * onCreateView and setData replace the main list, while the filter paths reuse the same filter
     * list object.
     */
    companion object {
        var mCallLogsListUnknown: ArrayList<Calls> = ArrayList()
        var mTypeUnknown: String = "unknownCalls"
        var mFilterListUnknown: ArrayList<Calls> = ArrayList()
    }

    /**
     * Registers the same listener as onCreateView under the same key. A FragmentManager keeps one
     * listener per key, so this replaces the earlier one.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this) { requestKey, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val updatedPosition = bundle.getInt("updatedPosition")
                val itemJson = bundle.getString("data")
                val json = itemJson?.let { JSONObject(it) }
                val callObject: Calls = Gson().fromJson(json!!.toString(), Calls::class.java)
                if (updatedPosition < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(updatedPosition, callObject)
                }
            }
        }
    }
}
