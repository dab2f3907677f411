/*
 * Shows the outgoing-call list inside the dashboard, either as a tab or as a standalone analysis
 * screen chosen by the viewFor argument. When the fragment is resumed, setData copies one of the
 * app-wide call lists from AppApplication into the shared mCallLogsListOutgoing and reverses it.
 * It then shows the whole list, or narrows it into mFilterListOutgoing by the dashboard filter and
 * search text. Row actions open other dashboard screens, and edits come back through the
 * "addNotesSuccess" fragment result. Deletes need WRITE_CALL_LOG; the pending delete is kept in
 * fields so the permission callback can replay it.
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
import android.view.View.VISIBLE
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
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Acts as the row-tap listener for its own adapter and as the click listener for the search,
 * filter and menu icons.
 */
class FragOutgoingCalls : Fragment(), View.OnClickListener,
    FragCallHistoryForAnalysisAdapter.OnItemClickListener {
    private var mApplication: AppApplication? = null
    private lateinit var binding: FragCallHistoryCommonBinding
    var mActivity: DashBoardActivity? = null
    var mSession: AppSession? = null
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private var layoutManager: LinearLayoutManager? = null
    var mAdapter: FragCallHistoryForAnalysisAdapter? = null

    /**
     * Chooses the layout and search mode: "call_analysis" gives a standalone screen with its own
     * search box, and "all_Call_History" forces the full outgoing list as the data source.
     */
    private var mViewFor: String? = "callLogs"
    private var hasLoadedOnce = false
    /**
     * Kept so onDestroyView can unregister the same callback object it registered.
     */
    private var lifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null



    /**
     * The activity, session and application references are set only when the host is
     * DashBoardActivity. Otherwise they stay null, and the many !! uses below would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragCallHistoryCommonBinding.inflate(inflater, container, false)
        // The date pattern comes from a string resource, and the English locale keeps month names
        // the same on every device.
        mSimpleDateDDMMMYYYY = SimpleDateFormat(getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        arguments?.let {
            // If the "type" argument is absent, getString returns null and toString() stores the
            // text "null".
            mTypeOutgoing = it.getString("type").toString()
            mViewFor = it.getString("viewFor")
        }
        // Replaces the shared companion list with a new empty list each time the view is created.
        mCallLogsListOutgoing = ArrayList()
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recycleView.layoutManager = layoutManager
        binding.recycleView.recycledViewPool.clear()
        // The adapter starts empty; rows arrive only when setData runs on resume.
        mAdapter = FragCallHistoryForAnalysisAdapter(activity, mViewFor, java.util.ArrayList(), this)
        binding.recycleView.adapter = mAdapter
        binding.ivcancel.setOnClickListener(this)
        binding.ivDot.setOnClickListener(this)
        binding.ivCalender.setOnClickListener(this)
        binding.contentToolbar.ivLeft.setOnClickListener(this)
        // The clear icon stays hidden until the search box has text; onTextChanged keeps it in
        // step.
        binding.ivcancel.visibility = View.GONE
        mFilterListOutgoing = java.util.ArrayList()

        // The local search box acts only in "call_analysis" mode. In tab mode the parent's search
        // text arrives through updateSearchOnTextChange instead.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.ivcancel.visibility = if (binding.editText.text.isNotEmpty()) VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable) {
                if (mViewFor.equals("call_analysis", ignoreCase = true)) {
                    // An empty query, or no loaded calls, falls back to the whole list, or to the
                    // empty message when nothing is loaded.
                    if (editable.isNotEmpty() && mCallLogsListOutgoing.isNotEmpty()) {
                        updateSearchView(editable.toString())
                    } else {
                        if (mCallLogsListOutgoing.size > 0) {
                            mAdapter!!.updateList(mCallLogsListOutgoing, "normal")
                            binding.tvNothing.visibility = View.GONE
                            setSearchHint(mCallLogsListOutgoing)
                        } else {
                            mAdapter!!.updateList(java.util.ArrayList(), "normal")
                            binding.tvNothing.visibility = VISIBLE
                            setSearchHint(java.util.ArrayList())
                        }
                    }
                }
            }
        })
        // Listens on the activity's fragment manager so the notes/tags screen can return an edited
        // row. The row is replaced in place rather than reloading the whole list.
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this
        ) { requestKey, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val position = bundle.getInt("updatedPosition")
                val string = bundle.getString("data")

                // Parse the JSON string into a Calls object
                val jsonObject = JSONObject(string)
                // The JSONObject round trip parses the text once before Gson maps it onto a Calls
                // object.
                val callsData = Gson().fromJson(jsonObject.toString(), Calls::class.java) // Convert JSON string to Calls object
                // The position bound guards against the list having shrunk while the edit screen
                // was open.
                if (position < mAdapter!!.mDataList!!.size) {
                    mAdapter!!.updateParticularItem(position, callsData)
                }
            }
        }
        mActivity!!.whenToShowReviewDailog()

        // Loading runs on each resume reported by the parent fragment manager. The identity check
        // ignores resumes of sibling fragments such as other call-type tabs.
        lifecycleCallbacks =
            object : FragmentManager.FragmentLifecycleCallbacks() {

                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    Log.d("debug_log", "onFragmentResumed: $f")
                    if (f == this@FragOutgoingCalls) {
                        hasLoadedOnce = true
                        setData()
                    }
                }

            }
        // Passing false means only fragments directly under parentFragmentManager are reported,
        // not their children.
        parentFragmentManager.registerFragmentLifecycleCallbacks(lifecycleCallbacks!!, false)
        return binding.root
    }

    /**
     * Picks the source list, reverses a copy of it, then applies the dashboard filter first,
     * otherwise the global search, otherwise shows everything. For example, a source [A, B, C] is
     * shown as [C, B, A].
     */
    fun setData() {
        if (isAdded) {
            mCallLogsListOutgoing = ArrayList<Calls>()
            if (mViewFor == null) {
                mViewFor = "callLogs"
            }
            // Without the default-dialer role, only the analytics subset is used, unless the view
            // is the full call history.
            if (!mSession!!.hasDefaultDialer && mViewFor != "all_Call_History") {
                mCallLogsListOutgoing.addAll(AppApplication.sAnalyticsOutgoingCalls)
            } else {
                mCallLogsListOutgoing.addAll(AppApplication.sAllOutgoingLogs)
            }
            mCallLogsListOutgoing.reverse()
            // While the dashboard is still collecting data, an empty list shows the shimmer
            // placeholder instead of the "data not available" text.
            if (mCallLogsListOutgoing.isEmpty()) {
                if (DashBoardActivity.sIsDataCollecting) {
                    binding.shimmerView.visibility = VISIBLE
                    binding.shimmerView.startShimmer()
                } else {
                    binding.tvNothing.setText(R.string.data_not_available)
                    binding.tvNothing.visibility = VISIBLE
                }
            } else {
                binding.shimmerView.visibility = View.GONE
                binding.shimmerView.stopShimmer()
                binding.tvNothing.visibility = View.GONE
            }
            if (mCallLogsListOutgoing.size > 0) {
                if (DashBoardActivity.isFilterApplied()) {
                    filterView(mActivity!!.filterCallLogic(mCallLogsListOutgoing))
                } else if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
                    updateSearchOnTextChange()
                } else {
                    mAdapter!!.updateList(mCallLogsListOutgoing, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mCallLogsListOutgoing)
                }
            } else {
                mAdapter!!.updateList(java.util.ArrayList(), "normal")
                binding.tvNothing.visibility = if (DashBoardActivity.sIsDataCollecting) View.GONE else VISIBLE
                setSearchHint(java.util.ArrayList())
            }
        }
    }


    /**
     * Replaces mFilterListOutgoing with the filtered calls. If a global search is active,
     * afterPrimaryFilter then narrows that result further.
     */
    fun filterView(updatedFilterList: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        mFilterListOutgoing.clear()
        mFilterListOutgoing.addAll(updatedFilterList)
        val mFilterListSize = mFilterListOutgoing.size
        if (mFilterListSize == 0) {
            binding.tvNothing.visibility = VISIBLE
            binding.tvNothing.setText(R.string.data_not_available)
        } else {
            binding.tvNothing.visibility = View.GONE
        }
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty()) {
            afterPrimaryFilter(DashBoardActivity.sGlobalSearchText)
        } else if (mFilterListOutgoing.size > 0) {
            mAdapter!!.updateList(mFilterListOutgoing, "normal")
            binding.tvNothing.visibility = View.GONE
            setSearchHint(mFilterListOutgoing)
        } else {
            mAdapter!!.updateList(java.util.ArrayList(), "normal")
            binding.tvNothing.visibility = VISIBLE
            setSearchHint(java.util.ArrayList())
        }
    }

    /**
     * Runs the global dashboard search text against the full loaded list, or restores the full
     * list when the text is empty.
     */
    fun updateSearchOnTextChange() {
        if (DashBoardActivity.sGlobalSearchText.isNotEmpty() && mCallLogsListOutgoing.isNotEmpty()) {
            updateSearchView(DashBoardActivity.sGlobalSearchText)
        } else {
            if (mCallLogsListOutgoing.size > 0) {
                mAdapter!!.updateList(mCallLogsListOutgoing, "normal")
                binding.tvNothing.visibility = View.GONE
                setSearchHint(mCallLogsListOutgoing)
            } else {
                mAdapter!!.updateList(java.util.ArrayList(), "normal")
                binding.tvNothing.visibility = VISIBLE
                setSearchHint(java.util.ArrayList())
            }
        }
    }

    /**
     * Rebuilds mFilterListOutgoing from the full list using the query's matching rule. A
     * NullPointerException inside the loop leaves the adapter and hint as they were.
     */
    fun updateSearchView(s: String) {
        if (isAdded) {
            try {
                mFilterListOutgoing.clear()
                for (c in mCallLogsListOutgoing) {
                    var name = ""
                    var tag = ""
                    var note = ""

                    // A query made only of digits, or one containing + or #, matches phone numbers
                    // alone. For example, "+91" or "98" tests phNumber, while "john" tests name,
                    // tags and notes.
                    if (TextUtils.isDigitsOnly(s) || s.contains("+") || s.contains("#")) {
                        name = c.phNumber ?: ""
                    } else {
                        if (c.callerName != null) {
                            name = c.callerName!!.lowercase(Locale.getDefault())
                        }
                        if (c.tags != null) {
                            tag = c.tags!!.lowercase(Locale.getDefault())
                        }
                        if (c.notes != null) {
                            note = c.notes!!.lowercase(Locale.getDefault())
                        }
                    }

                    // The match is a case-insensitive substring test, so "ohn" matches the caller
                    // name "John Doe".
                    if (name.contains(s, true) || tag.contains(s, true) || note.contains(s, true)) {
                        mFilterListOutgoing.add(c)
                    }
                }
                if (mFilterListOutgoing.size > 0) {
                    mAdapter!!.updateList(mFilterListOutgoing, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mFilterListOutgoing)
                } else {
                    mAdapter!!.updateList(java.util.ArrayList(), "normal")
                    binding.tvNothing.visibility = VISIBLE
                    setSearchHint(java.util.ArrayList())
                }
            } catch (_: NullPointerException) {
            }
        }
    }

    /**
     * Writes the count of shown calls into the search hint, for example 12 items gives "12 "
     * followed by the calls string. The parameter name hides the companion list of the same name.
     */
    fun setSearchHint(mFilterListOutgoing: ArrayList<Calls>) {
        if (!isAdded) {
            return
        }
        // This cast accepts only a null parent or a Tab1FragCalls; any other parent fragment type
        // throws ClassCastException.
        val tab1Calls = parentFragment as Tab1FragCalls?

        if (tab1Calls != null) {
            tab1Calls.binding!!.editText.hint = mFilterListOutgoing.size.toString() + " " + getString(R.string.calls)
        } else {
            binding.editText.hint = mFilterListOutgoing.size.toString() + " " + getString(R.string.calls)
        }
    }

    /**
     * Export menu for CSV or PDF. Each export runs only when the fragment sits inside
     * Tab1FragCalls, and receives the filtered list, the full list and the "all" label.
     */
    private fun showPopMenuItemDownload(v: View) {
        val popup = PopupMenu(mActivity, v)
        popup.menuInflater.inflate(R.menu.menu_save, popup.menu)

        val tab1Calls = parentFragment as Tab1FragCalls?
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itemCsv -> {
                    if (tab1Calls != null) {
                        mActivity!!.exportEmailInCSV(mFilterListOutgoing, mCallLogsListOutgoing, getString(R.string.all))
                    }
                }

                R.id.itemPdf -> {
                    if (tab1Calls != null) {
                        mActivity!!.generatePdf(mFilterListOutgoing, mCallLogsListOutgoing, getString(R.string.all))
                    }
                }
            }
            true
        }
        popup.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivCalender -> {
                filterViewCallBack()
            }

            R.id.ivLeft -> {
                mActivity?.onBackPressed()
            }

            R.id.ivDot -> {
                // The actions popup receives both lists and the call type, and calls back into
                // setData so the list reloads after the chosen action.
                mActivity!!.showPopMenuCallActions(binding.ivDot, mFilterListOutgoing, mCallLogsListOutgoing, getString(R.string.all), mTypeOutgoing) {
                    setData()
                }
            }

            R.id.ivcancel -> binding.editText.setText("")
        }
    }

    /**
     * Opens screen 16 for the tapped call's caller name and number. It writes them into this
     * fragment's own arguments bundle, which must therefore be non-null.
     */
    override fun onItemClick(position: Int) {
        val bundle = arguments
        mActivity!!.whenAdmobAdsShow()

        if (position < mAdapter!!.mDataList!!.size) {
            val mData: Calls? = mAdapter!!.mDataList!![position]
            bundle!!.putString("callerName", mData!!.callerName)
            // Prefixing with "" turns a null number into the text "null" rather than passing null.
            bundle.putString("number", "" + mData.phNumber)
            mActivity!!.displayViewOther(16, bundle)
            // Re-registers the edit-result listener before leaving, so an edit made on the next
            // screen updates this row.
            setCallBackResult()
        }
    }

    /**
     * Sends the row to screen 23 as JSON with its position. The edit screen returns the same
     * position as "updatedPosition" with the edited JSON.
     */
    override fun onAddNotesClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList!!.size) {
            val mData = mAdapter!!.mDataList!![position]

            bundle.putString("type", "addNotes")
            bundle.putInt("position", position)
            bundle.putString("data", Gson().toJson(mData))
            bundle.putString("callScreenType", mTypeOutgoing)
            mActivity!!.displayViewOther(23, bundle)
            setCallBackResult()
        }
    }

    /**
     * Same hand-off as adding notes, but with type "addTags".
     */
    override fun onAddTagClick(position: Int) {
        val bundle = Bundle()
        if (position < mAdapter!!.mDataList!!.size) {
            val mData = mAdapter!!.mDataList!![position]
            bundle.putString("type", "addTags")
            bundle.putInt("position", position)
            bundle.putString("callScreenType", mTypeOutgoing)
            bundle.putString("data", Gson().toJson(mData))
            mActivity!!.displayViewOther(23, bundle)
        }
    }

    override fun onDeleteClick(mData: Calls?, position: Int) {
        deleteConfirmPopup(mData, position)

    }

    /**
     * Deletion starts only when the confirm button is pressed; any other button just closes the
     * dialog.
     */
    fun deleteConfirmPopup(mData: Calls?, position: Int) {
        CustomDialog { view ->
            if (view.id == R.id.btnConfirm) {
                deleteSingleCalls(mData, position)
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

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires. After a grant, it replays the pending delete named by
     * mDeleteType.
     */
    private val rqPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result: Map<String, Boolean> ->
        // treated as granted when at least one permission was granted
        val anyGranted = result.containsValue(true)

        if (anyGranted) {
            Log.e("DB", "PERMISSION GRANTED")
            if (mDeleteType.equals("singleDelete", ignoreCase = true)) {
                if (isAdded) {
                    deleteSingleCalls(mAdapterObject, mAdapterPosition)
                }
            } else if (mDeleteType.equals("allDelete", ignoreCase = true)) {
                if (isAdded) {
                    allDeleteCallLogs()
                }
            }
        } else {
            // When every requested permission was refused, the user is sent towards the app's
            // settings page instead.
            showSettingsDialog()
        }
    }

    /**
     * Applies the same matching rule as updateSearchView, but to the already filtered list.
     * Results go to a temporary list first, because clearing mFilterListOutgoing while looping
     * over it would throw ConcurrentModificationException.
     */
    private fun afterPrimaryFilter(s: String) {
        if (isAdded) {
            try {
                val listFFilterPrimary = ArrayList<Calls>()
                for (c in mFilterListOutgoing) {
                    var name = ""
                    var tag = ""
                    var note = ""

                    if (TextUtils.isDigitsOnly(s) || s.contains("+") || s.contains("#")) {
                        name = c.phNumber ?: ""
                    } else {
                        if (c.callerName != null) {
                            name = c.callerName!!.lowercase(Locale.getDefault())
                        }
                        if (c.tags != null) {
                            tag = c.tags!!.lowercase(Locale.getDefault())
                        }
                        if (c.notes != null) {
                            note = c.notes!!.lowercase(Locale.getDefault())
                        }
                    }
                    if (name.contains(s, true) || tag.contains(s, true) || note.contains(s, true)) {
                        listFFilterPrimary.add(c)
                    }
                }
                mFilterListOutgoing.clear()
                mFilterListOutgoing.addAll(listFFilterPrimary)

                if (mFilterListOutgoing.size > 0) {
                    mAdapter!!.updateList(mFilterListOutgoing, "normal")
                    binding.tvNothing.visibility = View.GONE
                    setSearchHint(mFilterListOutgoing)
                } else {
                    mAdapter!!.updateList(java.util.ArrayList(), "normal")
                    binding.tvNothing.visibility = VISIBLE
                    setSearchHint(java.util.ArrayList())
                }
            } catch (_: NullPointerException) {
            }
        }
    }

    /**
     * The dialog returns the filtered calls and a flag; the flag sets whether the calendar icon
     * stays visible.
     */
    private fun filterViewCallBack() {
        mActivity!!.dialogCallFilter(mCallLogsListOutgoing) { filterList: ArrayList<Calls>, b: Boolean ->
            if (b == true) {
                binding.ivCalender.visibility = VISIBLE
            } else {
                binding.ivCalender.visibility = View.GONE
            }
            filterView(filterList!!)
        }
    }

    /**
     * Re-registering under the same key replaces the listener set in onCreateView, so only one
     * handler updates the row.
     */
    private fun setCallBackResult() {
        requireActivity().supportFragmentManager.setFragmentResultListener("addNotesSuccess", this
        ) { requestKey, bundle ->
            if (bundle.containsKey("updatedPosition") && bundle.containsKey("data")) {
                val position = bundle.getInt("updatedPosition")
                val string = bundle.getString("data")

                // Parse the JSON string into a Calls object
                val jsonObject = JSONObject(string)
                val callsData = Gson().fromJson(jsonObject.toString(), Calls::class.java) // Convert JSON string to Calls object
                if (position < mAdapter!!.mDataList!!.size) {
                    mAdapter!!.updateParticularItem(position, callsData)
                }
            }
        }
    }

    /**
     * mDeleteType is set before the permission check so the grant callback can retry this call.
     */
    private fun allDeleteCallLogs() {
        mDeleteType = "allDelete"
        if (ContextCompat.checkSelfPermission(
                mActivity!!,
                Manifest.permission.WRITE_CALL_LOG
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            rqPermission.launch(UtilityKotlin.CallWritePermission())
            return
        }
        // The delete runs on a background thread. shutdown lets the submitted task finish but
        // accepts no new work.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // A null selection deletes every row in the system call log; the local database is
            // then cleared to match.
            mActivity!!.contentResolver.delete(
                CallLog.Calls.CONTENT_URI,
                null,
                null
            )
            DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().delete()
        }
        executor.shutdown()
    }

    /**
     * Pending delete request saved for replay after the permission prompt returns.
     */
    private var mDeleteType = ""
    private var mAdapterObject: Calls? = null
    private var mAdapterPosition = 0

    /**
     * Deletes one call from the system call log by its _id and from the local database by the same
     * id, then updates the list on the UI thread. The arguments are saved first so a permission
     * grant can replay the delete.
     */
    private fun deleteSingleCalls(mData: Calls?, position: Int) {
        mDeleteType = "singleDelete"
        mAdapterObject = mData
        mAdapterPosition = position

        if (isAdded) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                rqPermission.launch(UtilityKotlin.CallWritePermission())
                return
            }
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                mActivity!!.contentResolver.delete(CallLog.Calls.CONTENT_URI, "_id = ? ", arrayOf(mData!!.callLogsUniueId))
                DatabaseClient.getInstance(mActivity!!).appDatabase.callssDao().deleteById(mData.callLogsUniueId)

                // updating ui
                mActivity!!.updateCallsList {
                    mActivity!!.runOnUiThread {
                        if (mAdapter!!.mDataList.size >= 1) {
                            mCallLogsListOutgoing.remove(mData)
                            // Removes from the same app-wide list that setData reads for the
                            // current dialer state and view, so the row does not return on the next resume.
                            if (mSession!!.hasDefaultDialer || mViewFor == "all_Call_History") {
                                AppApplication.sAllOutgoingLogs.remove(mData)
                            } else {
                                AppApplication.sAnalyticsOutgoingCalls.remove(mData)
                            }

                            // set the call hint
                            setSearchHint(mCallLogsListOutgoing)
                            // The adapter row is removed only when the position is still inside
                            // its list. A notifyDataSetChanged call then redraws all rows.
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

    /**
     * Opens the system app-details page for this package, where the call-log permission can be
     * granted by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri? = Uri.fromParts("package", mActivity!!.packageName, null)
        intent.setData(uri)
        startActivity(intent)
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(
            getString(R.string.goto_settings)
        ) { dialog: DialogInterface, which: Int ->
            dialog.cancel()
            openSettings()
        }
        builder.setNegativeButton(
            getString(R.string.Cancel)
        ) { dialog: DialogInterface, which: Int -> dialog.cancel() }
        builder.show()
    }

    /**
     * In "call_analysis" mode the fragment shows its own toolbar and search card and hides the
     * activity card. In tab mode it does the reverse and relies on the parent's search.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = VISIBLE
        mActivity!!.mBottomTabCard.visibility = VISIBLE
        if (mViewFor.equals("call_analysis", ignoreCase = true)) {
            mActivity!!.binding.cvCard.visibility = View.GONE
            binding.contentToolbar.appBar1.visibility = VISIBLE
            binding.contentToolbar.tvToolbarTitle.setText(R.string.outgoing_calls)
            binding.cardviewSearch.visibility = VISIBLE
        } else {
            mActivity!!.binding.cvCard.visibility = VISIBLE
            binding.contentToolbar.appBar1.visibility = View.GONE
            binding.cardviewSearch.visibility = View.GONE
        }
    }

    /**
     * Unregisters the callback before the view goes away. Each onCreateView registers a new one,
     * so without this they would pile up and call setData against a destroyed binding.
     */
    override fun onDestroyView() {
        lifecycleCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        lifecycleCallbacks = null
        super.onDestroyView()
    }

    /**
     * Static state shared by every instance of this fragment and reachable from other classes.
     * setData and onCreateView replace the list objects rather than clearing them.
     */
    companion object {
        var mCallLogsListOutgoing = ArrayList<Calls>()
        /**
         * Replaced by the "type" argument, and passed on as the call screen type to the actions
         * menu and to the notes and tags screens.
         */
        var mTypeOutgoing = "outgoing"
        var mFilterListOutgoing = ArrayList<Calls>()
    }
}
