/*
 * Shows a list of calls copied from an app-wide collection in a RecyclerView, and lets the user
 * search it, filter it, delete entries and attach notes or tags. Data is loaded by setData, which
 * runs each time this fragment resumes through a lifecycle callback registered in onCreateView,
 * not from onResume. setData copies and reverses the source list, then sends it through
 * filterView, the global search, or straight to the adapter. The companion lists hold the full
 * list and the currently shown subset; every search and filter method reads and writes them.
 * Deleting needs WRITE_CALL_LOG, so the pending delete is saved first and the permission callback
 * replays it once access is granted.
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
 * Acts as its own click listener for the toolbar and search icons, and as the adapter's listener
 * for row, delete, notes and tag taps.
 */
class FragTalkedUniqueCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {

    private lateinit var binding: FragCallHistoryCommonBinding
    /**
     * Set only in onAttach when the host is DashBoardActivity; most methods dereference it with
     * !!, so the fragment must be hosted there.
     */
    var mActivity: DashBoardActivity? = null
    var mSession: AppSession? = null
    /**
     * Position and item of the pending single delete, kept so the permission callback can retry
     * the same deletion.
     */
    private var mAdapterPosition = 0
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private var mAdapterObject: Calls? = null
    private var mApplication: AppApplication? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * "call_analysis" turns on the toolbar, search box and local text search, and
     * "all_Call_History" forces the sAllTalkedUniqueCalls source in setData.
     */
    private var mViewFor: String? = "callLogs"
    /**
     * Either "singleDelete" or "allDelete"; rqPermission reads it to decide which deletion to
     * replay after a grant.
     */
    private var mDeleteType: String = ""
    private var hasLoadedOnce = false
    /**
     * Kept so onDestroyView can unregister exactly the callback that onCreateView registered.
     */
    private var mLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    companion object {
        /**
         * Held in the companion, so these lists are shared by every instance and outlive a single
         * view. onCreateView and setData replace them with new lists instead of clearing them.
         */
        var mCallLogsListTalkedUnique = ArrayList<Calls>()
        var mFilterListTalkedUnique = ArrayList<Calls>()

        /**
         * Sent as callScreenType with the notes and tags bundles. onCreateView overwrites it from
         * the "type" argument, so the most recently created instance sets it for all instances.
         */
        var mTypeAllTalkedUnique = "talkedUnique"
    }

    /**
     * Records the delete type before checking permission, so that a missing WRITE_CALL_LOG grant
     * triggers a request that rqPermission later replays. When permission is held, it removes
     * every system call log row (null selection) and clears the Room table through the dao's
     * delete().
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        val calLog = CallLog.Calls.CONTENT_URI.let { it ->
            ContextCompat.checkSelfPermission(
                mActivity!!,
                Manifest.permission.WRITE_CALL_LOG
            )
        }
        if (calLog != PackageManager.PERMISSION_GRANTED) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            // A new single-thread executor is made for each call. Calling shutdown right after
            // execute still lets the queued task finish, and the thread then ends.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
                val appDatabase = DatabaseClient.getInstance(mActivity!!).appDatabase
                appDatabase.callssDao().delete()
            }
            executor.shutdown()
        }
    }

    /**
     * The pending item, position and delete type are stored before the isAdded check, so a
     * permission grant can replay this exact deletion.
     */
    private fun deleteSingleCalls(callslog: Calls?, i: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = callslog
        mAdapterPosition = i
        if (!isAdded) return
        val calLog = CallLog.Calls.CONTENT_URI.let { it ->
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_CALL_LOG
            )
        }
        if (calLog != PackageManager.PERMISSION_GRANTED) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
        } else {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // Deletes the system call log row whose _id equals callLogsUniueId, then the Room
                // row with the same id, both on the background thread.
                mActivity!!.contentResolver.delete(
                    CallLog.Calls.CONTENT_URI, "_id = ? ",
                    arrayOf(callslog!!.callLogsUniueId)
                )


                val appDatabase =
                    DatabaseClient.getInstance(mActivity!!).appDatabase
                val daoCallss = appDatabase.callssDao()
                daoCallss.deleteById(callslog.callLogsUniueId)
                // Inside the updateCallsList callback, list and adapter changes are posted to the
                // main thread, because views and the adapter must only be touched there.
                mActivity!!.updateCallsList {
                    mActivity!!.runOnUiThread(Runnable {
                        if (mAdapter!!.mDataList.size >= 1) {
                            // The call is removed from the shared full list and from the app-wide
                            // all-calls list chosen by default-dialer state; the hint then shows
                            // the new size of the full list.
                            mCallLogsListTalkedUnique.remove(callslog)
                            if (mSession!!.hasDefaultDialer) {
                                AppApplication.sAllCallRoomDataBase.remove(callslog)
                            } else {
                                AppApplication.sAnalyticsAllCalls.remove(callslog)
                            }
                            setSearchHint(mCallLogsListTalkedUnique)
                            // The bounds check protects removeAt when the list has shrunk since
                            // the tap. For example, with 3 rows and i = 5, nothing is removed, but
                            // notifyDataSetChanged still redraws the list.
                            if (mAdapter!!.mDataList.size > i) {
                                if (mAdapter!!.mDataList[i] != null) {
                                    mAdapter!!.mDataList.removeAt(i)
                                }
                            }
                            mAdapter!!.notifyDataSetChanged()
                        }
                    })
                }
            }
            executor.shutdown()
        }
    }


    /**
     * Opens this app's system details screen through a package: URI, where permissions the user
     * denied can be granted by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Writes the list size and the calls label into the search box hint, for example 12 followed
     * by the calls string. When nested inside Tab1FragCalls it writes to the parent's box,
     * otherwise to its own. The unchecked cast means the parent must be null or a Tab1FragCalls.
     */
    internal fun setSearchHint(getOthersList: ArrayList<Calls>) {
        if (!isAdded) return
        val fragment = parentFragment as Tab1FragCalls?
        if (fragment != null) {
            fragment.binding!!.editText.hint = getOthersList.size.toString() + " " + getString(R.string.calls)
        } else {
            binding.editText.hint = getOthersList.size.toString() + " " + getString(R.string.calls)
        }

    }

    /**
     * Shown from the permission callback when nothing was granted, offering to open the settings
     * screen or cancel.
     */
    private fun showSettingsDialog() {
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

    // Retries the pending delete once a permission has been granted
    private val rqPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result: Map<String, Boolean> ->
        val granted: Boolean = result.containsValue(true)
        // The grant counts as successful if any permission in the request came back true. Because
        // the launcher is a property initializer, it is registered before the fragment starts,
        // which the Activity Result API requires.
        if (granted) {
            Log.e("DB", "PERMISSION GRANTED")
        } else {
            showSettingsDialog()
        }
        if (granted) {
            // Replays the stored deletion only while the fragment is still attached; the isAdded
            // check blocks requireActivity and view access after detach.
            if (mDeleteType.equals("singleDelete", ignoreCase = true)) {
                if (isAdded) deleteSingleCalls(mAdapterObject, mAdapterPosition)
            } else if (mDeleteType.equals("allDelete", ignoreCase = true)) {
                if (isAdded) allDeleteCallLogs()
            }
        }
    }


    /**
     * Only a press on btnConfirm starts the delete; any other view id reaching this callback does
     * nothing here.
     */
    fun deleteConfirmPopup(callslog: Calls?, i: Int) {
        CustomDialog { view ->
            if (view.id == R.id.btnConfirm) {
                deleteSingleCalls(callslog, i)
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
     * Copies the given list into the shared filtered list. If global search text is set,
     * afterPrimaryFilter narrows that filtered list further; otherwise the list is shown as it is.
     */
    fun filterView(filterList: ArrayList<Calls>) {
        if (!isAdded) return
        mFilterListTalkedUnique.clear()
        mFilterListTalkedUnique.addAll(filterList)
        val list = mFilterListTalkedUnique
        // tvNothing is set here from the raw filter result, and the branches below may set it
        // again for the list that is finally shown.
        if (list.size == 0) {
            binding.tvNothing.visibility = View.VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        // Searching after a filter works on mFilterListTalkedUnique, so both the filter and the
        // search text must match for a row to appear.
        if (DashBoardActivity.Companion.sGlobalSearchText.length > 0) afterPrimaryFilter(
            DashBoardActivity.Companion.sGlobalSearchText
        ) else {
            if (mFilterListTalkedUnique.size > 0) {
                mAdapter!!.updateList(mFilterListTalkedUnique, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListTalkedUnique)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Serializes the tapped row to JSON with Gson and sends it, with its position and screen type,
     * to activity screen 23. It then registers the result listener so the edited item can come
     * back; out-of-range positions are ignored.
     */
    override fun onAddNotesClick(pos: Int) {
        val bundle = Bundle()
        if (pos < mAdapter!!.mDataList.size) {
            val `object` = mAdapter!!.mDataList[pos]
            bundle.putString("type", "addNotes")
            bundle.putInt("position", pos)
            bundle.putString("data", Gson().toJson(`object`))
            bundle.putString("callScreenType", mTypeAllTalkedUnique)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()

        }
    }

    /**
     * Same flow as onAddNotesClick but with type "addTags"; the position returned in the result
     * decides which row is replaced.
     */
    override fun onAddTagClick(pos: Int) {
        val bundle = Bundle()
        if (pos < mAdapter!!.mDataList.size) {
            val `object` = mAdapter!!.mDataList[pos]
            bundle.putString("type", "addTags")
            bundle.putInt("position", pos)
            bundle.putString("callScreenType", mTypeAllTalkedUnique)
            bundle.putString("data", Gson().toJson(`object`))
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()

        }
    }


    /**
     * Session and application are set up only for a DashBoardActivity host; any other host leaves
     * them null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }


    /**
     * Clearing the text with ivcancel fires the TextWatcher, which hides the icon and restores the
     * list. The ivDot menu gets both the filtered and the full lists and reloads through setData
     * when it calls back.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivcancel -> binding.editText.setText("")
            R.id.ivDot ->
                mActivity!!.showPopMenuCallActions(
                    binding.ivDot,
                    mFilterListTalkedUnique,
                    mCallLogsListTalkedUnique,
                    getString(R.string.all),
                    mTypeAllTalkedUnique
                ) { `object` -> setData() }

            R.id.ivCalender -> filterViewCallBack()
            R.id.ivLeft -> mActivity?.onBackPressed()

        }
    }
    /**
     * Arguments are read before the adapter is built, because the adapter receives mViewFor. Both
     * shared lists are replaced with empty ones, and data arrives later through the resume
     * callback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)

        if (arguments != null) {
            with(requireArguments()) {
                // toString on a missing "type" argument gives the text "null" rather than a null
                // value.
                mTypeAllTalkedUnique = this.getString("type").toString()
                mViewFor = this.getString("viewFor")
            }

        }
        mCallLogsListTalkedUnique = arrayListOf()
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, arrayListOf(), this)
        binding.recycleView.adapter = mAdapter

        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)

        binding.contentToolbar.ivLeft.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        mFilterListTalkedUnique = arrayListOf()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                //do nothing
            }

            // The clear icon is visible only while the search box holds text.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.ivcancel.visibility = if (binding.editText.getText()
                        .isNotEmpty()
                ) View.VISIBLE else View.GONE
            }

            // Local search runs only in "call_analysis" mode. Non-empty text searches the full
            // list, and empty text restores the full list, or the empty state when there is no
            // data.
            override fun afterTextChanged(editable: Editable) {
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    if (editable.isNotEmpty() && mCallLogsListTalkedUnique.size > 0) {
                        updateSearchView(editable.toString())
                    } else {
                        if (mCallLogsListTalkedUnique.size > 0) {
                            mAdapter!!.updateList(mCallLogsListTalkedUnique, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListTalkedUnique)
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
        // Registered on the parent manager with recursive false, so only fragments managed
        // directly by that manager are reported.
        parentFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // This callback fires for every fragment in the parent manager, so the identity
                // check limits reloading to this fragment.
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("trace_log", "onFragmentResumed: " + f)

                    if (f == this@FragTalkedUniqueCalls) {
                        hasLoadedOnce = true
                        setData()

                    }
                }
            }.also { mLifecycleCallbacks = it }, false
        )
        return binding.root
    }

    /**
     * Reuses this fragment's own arguments bundle, which must be non-null, adding the caller name
     * and number before opening activity screen 16.
     */
    override fun onItemClick(position: Int) {
        val dataBundle = arguments
        mActivity!!.whenAdmobAdsShow()
        if (position < mAdapter!!.mDataList.size) {
            val `object` = mAdapter!!.mDataList[position]
            dataBundle!!.putString("callerName", `object`.callerName)
            // Concatenating with an empty string turns phNumber into a String; a null number
            // becomes the text "null".
            dataBundle.putString("number", "" + `object`.phNumber)
            mActivity!!.displayViewOther(16, dataBundle)
        }


    }

    /**
     * Sets the activity's dial pad, bottom tabs and card, plus this fragment's toolbar and search
     * card, to match the view mode on each start.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        val isCallAnalysis = mViewFor.equals("call_analysis", ignoreCase = true)
        if (isCallAnalysis) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = View.VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.all_calls)
            binding.cardviewSearch.visibility = View.VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = View.VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }

    }

    /**
     * Rebuilds the full list from the app-wide collection and reverses it, so a source of [A, B,
     * C] is shown as C, B, A. An empty list shows the shimmer while DashBoardActivity reports data
     * collection, and the no-data text otherwise.
     */
    fun setData() {
        if (!isAdded) return
        mCallLogsListTalkedUnique = ArrayList()
        if (mViewFor == null) {
            mViewFor = "callLogs"
        }
        // Default-dialer mode or "all_Call_History" reads sAllTalkedUniqueCalls; every other case
        // reads sAnalyticsTalkedUniqueCalls.
        if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
            mCallLogsListTalkedUnique.addAll(AppApplication.sAllTalkedUniqueCalls)
        } else {
            mCallLogsListTalkedUnique.addAll(AppApplication.sAnalyticsTalkedUniqueCalls)
        }
        mCallLogsListTalkedUnique.reverse()
        if (mCallLogsListTalkedUnique.isEmpty()) {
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
        // An active filter takes precedence over global search text, and with neither set the full
        // list is shown as it is.
        if (mCallLogsListTalkedUnique.size > 0) {
            if (DashBoardActivity.isFilterApplied()) {
                filterView(mActivity!!.filterCallLogic(mCallLogsListTalkedUnique))
            } else if (DashBoardActivity.Companion.sGlobalSearchText.length > 0) {
                updateSearchOnTextChange()
            } else {
                mAdapter!!.updateList(mCallLogsListTalkedUnique, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListTalkedUnique)
            }
        } else {
            mAdapter!!.updateList(ArrayList(), "normal")
            // The no-data text stays hidden while data is still being collected, so it does not
            // appear alongside the shimmer.
            binding.tvNothing.visibility =
                if (DashBoardActivity.sIsDataCollecting) View.GONE else View.VISIBLE
            setSearchHint(ArrayList())
        }

    }

    /**
     * Applies the activity-wide search text to the full list; with no text or no data it falls
     * back to the full list or the empty state.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.Companion.sGlobalSearchText.length > 0 && mCallLogsListTalkedUnique.size > 0) {
            updateSearchView(DashBoardActivity.Companion.sGlobalSearchText)
        } else {
            if (mCallLogsListTalkedUnique.size > 0) {
                mAdapter!!.updateList(mCallLogsListTalkedUnique, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListTalkedUnique)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }
        }
    }

    /**
     * Searches within the current filtered list, not the full list.
     */
    private fun afterPrimaryFilter(editable: String) {
        if (!isAdded) return
        try {
            val filterlist = ArrayList<Calls>()
            // mTempList is the same object as mFilterListTalkedUnique, so matches are collected in
            // a separate list and copied back afterwards. Clearing first would empty the list
            // being scanned.
            val mTempList = mFilterListTalkedUnique

            for (i in 0 until mTempList.size) {
                val item = mTempList[i]
                val phoneNumberSearch: String
                val tagToSearch: String
                val noteToSearch: String
                // A query of only digits, or one containing + or #, matches against the phone
                // number. Any other query matches against caller name, tags or notes. For example,
                // "98" matches a number containing 98, and "mom" matches a lowercased name or tag
                // containing mom. The item text is lowercased with the default locale, and the
                // query is compared without regard to case.
                if (TextUtils.isDigitsOnly(editable) || editable.contains("+") || editable.contains(
                        "#"
                    )
                ) {
                    phoneNumberSearch = item.phNumber ?: ""
                    tagToSearch = ""
                    noteToSearch = ""
                } else {
                    phoneNumberSearch =
                        if (item.callerName != null && item.callerName != "") item.callerName.lowercase(
                            Locale.getDefault()
                        ) else ""
                    tagToSearch = if (item.tags != null && item.tags != "") item.tags.lowercase(
                        Locale.getDefault()
                    ) else ""
                    noteToSearch = if (item.notes != null && item.notes != "") item.notes.lowercase(
                        Locale.getDefault()
                    ) else ""
                }
                if (phoneNumberSearch.contains(editable, true) || tagToSearch.contains(editable, true) || noteToSearch.contains(
                        editable, true
                    )
                ) {
                    filterlist.add(item)
                }
            }
            mFilterListTalkedUnique.clear()
            mFilterListTalkedUnique.addAll(filterlist)
            if (mFilterListTalkedUnique.size > 0) {
                mAdapter!!.updateList(mFilterListTalkedUnique, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListTalkedUnique)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }


        } catch (e: NullPointerException) {
        }
    }

    /**
     * Searches the full list and writes matches straight into the filtered list, which is cleared
     * first; that is possible because the two are different lists here.
     */
    fun updateSearchView(text: String) {
        if (!isAdded) return
        try {
            mFilterListTalkedUnique.clear()
            val mTempList = mCallLogsListTalkedUnique

            for (i in mTempList.indices) {
                val item = mTempList[i]
                val phoneNumberSearch: String
                val tagToSearch: String
                val noteToSearch: String
                // Uses the same query classification as afterPrimaryFilter: digit-only text, or
                // text containing + or #, checks only the number.
                if (TextUtils.isDigitsOnly(text) || text.contains("+") || text.contains("#")) {
                    phoneNumberSearch = item.phNumber ?: ""
                    tagToSearch = ""
                    noteToSearch = ""
                } else {
                    phoneNumberSearch =
                        if (item.callerName != null && item.callerName != "") item.callerName.lowercase(
                            Locale.getDefault()
                        ) else ""
                    tagToSearch = if (item.tags != null && item.tags != "") item.tags.lowercase(
                        Locale.getDefault()
                    ) else ""
                    noteToSearch = if (item.notes != null && item.notes != "") item.notes.lowercase(
                        Locale.getDefault()
                    ) else ""
                }

                if (phoneNumberSearch.contains(text, true) || tagToSearch.contains(text, true) || noteToSearch.contains(
                        text, true
                    )
                ) {
                    mFilterListTalkedUnique.add(item)
                }


            }

            if (mFilterListTalkedUnique.size > 0) {
                mAdapter!!.updateList(mFilterListTalkedUnique, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mFilterListTalkedUnique)
            } else {
                mAdapter!!.updateList(ArrayList(), "normal")
                binding.tvNothing.visibility = View.VISIBLE
                setSearchHint(ArrayList())
            }


        } catch (e: NullPointerException) {
        }
    }


    /**
     * A delete tap always goes through the confirmation dialog before deleteSingleCalls runs.
     */
    override fun onDeleteClick(`object`: Calls?, pos: Int) {
        deleteConfirmPopup(`object`, pos)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each onCreateView registers a new callback, so unregistering here keeps callbacks from
     * piling up across view recreations and stops setData running for a destroyed view.
     */
    override fun onDestroyView() {
        mLifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        mLifecycleCallbacks = null
        super.onDestroyView()
    }

    /**
     * The filter dialog receives the full list; its callback gives back the filtered list and
     * whether the calendar icon should stay visible, and the result goes through filterView.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(
            mCallLogsListTalkedUnique
        ) { filterList, bToShow ->
            if (bToShow) {
                binding.ivCalender.visibility = View.VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(filterList)
        }


    }

    /**
     * Listens on the activity's fragment manager for "addNotesSuccess", with this fragment as the
     * lifecycle owner. Registering again under the same key replaces the earlier listener, so
     * repeated taps do not stack listeners.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "addNotesSuccess",
            this
        ) { requestKey: String, result: Bundle ->
            if (result.containsKey("updatedPosition") && result.containsKey("data")) {
                val updatedPosition = result.getInt("updatedPosition")
                val jsonString = result.getString("data")
                val dataObj = if (jsonString != null) JSONObject(jsonString) else null
                // The JSON is parsed into a JSONObject and then mapped onto Calls with Gson. The
                // row is replaced only if updatedPosition still lies within the adapter's list.
                val `object` = Gson().fromJson(dataObj!!.toString(), Calls::class.java)
                if (updatedPosition < mAdapter!!.mDataList.size) {
                    mAdapter!!.updateParticularItem(updatedPosition, `object`)
                }


            }
        }
    }
}
