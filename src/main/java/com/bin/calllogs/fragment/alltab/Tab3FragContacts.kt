/*
 * Shows the contacts tab: a searchable list built from two shared contact maps, which can be
 * sorted by call count or left in map order. onAttach must run first, because it supplies the
 * activity and session that onCreateView dereferences. setContacts rebuilds mContactList from the
 * maps and hands it to the adapter. Text typed in the search box narrows that list into
 * mFilterList. The filter popup writes the chosen mode to AppApplication.mContactFilterType and
 * then calls setContacts again.
 */
package com.bin.calllogs.fragment.alltab

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.RvContactAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragContactCallsBinding
import com.bin.calllogs.utils.AppSession

import java.util.Collections
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class Tab3FragContacts : Fragment(), View.OnClickListener {
    private var mApplication: AppApplication? = null
    private var mSession: AppSession? = null
    private var mActivity: DashBoardActivity? = null
    private lateinit var binding: FragContactCallsBinding
    private var mAdapter: RvContactAdapter? = null
    /**
     * Reused buffer for search results; it is cleared on every search.
     */
    private var mFilterList: ArrayList<JSONObject> = ArrayList()
    /**
     * The list currently shown when no search is active, rebuilt by each setContacts call.
     */
    private var mContactList: ArrayList<JSONObject> = ArrayList()
    /**
     * Contacts parsed from the session's stored JSON array.
     */
    private var mMainContactList: ArrayList<JSONObject> = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_contact_calls, container, false)
        binding.ivFilter.setOnClickListener(this)
        binding.ivcancel.visibility = View.GONE
        binding.ivcancel.setOnClickListener(this)
        mFilterList = ArrayList()
        mContactList = ArrayList()
        mMainContactList = ArrayList()
        binding.recycleView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Adapter position 0 opens the system insert-contact screen, while every other position
        // opens a detail view with the row's name and number.
        mAdapter = RvContactAdapter(activity, ArrayList(), RvContactAdapter.OnItemClickListener { position ->
            mActivity!!.whenAdmobAdsShow()
            if (position == 0) {
                try {
                    startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, getString(R.string.you_don_t_have), Toast.LENGTH_LONG).show()
                }
            } else {
                val data = mAdapter!!.mDataList.get(position)
                val bundle = Bundle()
                bundle.putString("callerName", data.optString("callerName"))
                bundle.putString("number", data.optString("phNumber"))
                mActivity!!.displayViewOther(16, bundle)
            }
        })
        binding.recycleView.adapter = mAdapter
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                val mEdit: Editable = binding.editText.text
                if (mEdit.length > 0) {
                    binding.ivcancel.visibility = View.VISIBLE
                    binding.ivFilter.visibility = View.GONE
                } else {
                    binding.ivcancel.visibility = View.GONE
                    binding.ivFilter.visibility = View.VISIBLE
                }
            }

            // A non-empty query filters the list, but only if there are contacts; clearing the
            // text restores the full mContactList.
            override fun afterTextChanged(searchChar: Editable) {
                if (searchChar.length > 0 && mContactList.size > 0) {
                    getSearchingData(searchChar.toString())
                } else {
                    mAdapter!!.updateList(mContactList, AppApplication.mContactFilterType)
                }
            }
        })
        // A malformed or missing session array is swallowed, so mMainContactList keeps whatever
        // objects were added before the failure.
        try {
            mMainContactList = ArrayList()
            val mArray: String = mSession!!.contactArray
            val mJArray = JSONArray(mArray)
            for (i in 0 until mJArray.length()) {
                val mObject: JSONObject = mJArray.getJSONObject(i)
                mMainContactList.add(mObject)
            }
        } catch (e: Exception) {
        }
        mActivity!!.whenToShowReviewDailog()
        // The first load sorts by call count unless the A-to-Z option is the current filter type.
        setContacts(AppApplication.mContactFilterType != "callWise")
        return binding.root
    }

    /**
     * Queries made only of digits are matched against phNumber as a plain substring, so "98"
     * matches "+919876". Any other query is lowercased and matched against the lowercased
     * callerName.
     */
    private fun getSearchingData(charText: String) {
        mFilterList.clear()
        for (i in 0 until mContactList.size) {
            val mObject: JSONObject = mContactList.get(i)
            val mName: String
            if (TextUtils.isDigitsOnly(charText)) {
                mName = mObject.optString("phNumber")
            } else mName = mObject.optString("callerName").lowercase(Locale.getDefault())

            if (mName.contains(charText.lowercase(Locale.getDefault()))) {
                mFilterList.add(mObject)
            }
        }
        mAdapter!!.updateList(mFilterList, AppApplication.mContactFilterType)
    }

    private fun popupDisplay() {
        val popupWindow = PopupWindow(binding.ivFilter)
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.contact_menu, null)
        val rdGroup = popupView.findViewById<RadioGroup>(R.id.rdGroup)
        val rdFrequently = popupView.findViewById<RadioButton>(R.id.rdFrequently)
        val rdAtoZ = popupView.findViewById<RadioButton>(R.id.rdAtoZ)
        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.contentView = popupView
        // Pre-checks the radio button for the current mode; any other mode value leaves both
        // unchecked.
        if (AppApplication.mContactFilterType == "frequentlyTalked") {
            rdFrequently.isChecked = true
        } else if (AppApplication.mContactFilterType == "callWise") {
            rdAtoZ.isChecked = true
        }
        rdGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                // Refresh only closes the popup and does not rebuild the list.
                R.id.rdRefresh -> popupWindow.dismiss()
                R.id.rdAtoZ -> {
                    AppApplication.mContactFilterType = "callWise"
                    setContacts(false)
                    popupWindow.dismiss()
                }

                R.id.rdFrequently -> {
                    AppApplication.mContactFilterType = "frequentlyTalked"
                    setContacts(true)
                    popupWindow.dismiss()
                }
            }
        }
        // The popup is anchored below the filter icon, shifted 40 px left and 18 px down.
        popupWindow.showAsDropDown(binding.ivFilter, -40, 18)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivFilter -> popupDisplay()
            R.id.ivBack -> mActivity!!.onBackPressed()
            // Clearing the text fires afterTextChanged with an empty value, which restores the
            // full list.
            R.id.ivcancel -> binding.editText.setText("")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity, session and application are set only for a DashBoardActivity host; other hosts
        // leave them null, and the !! uses elsewhere would then throw.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = mActivity!!.application as AppApplication
        }
    }


    /**
     * Merges both maps. An entry in sRepeatedCallHashmap replaces one in sContactHashmap with the
     * same key, taking its contact id. With tag true the list is sorted by totalCalls, highest first.
     */
    private fun setContacts(tag: Boolean) {
        val merged = mutableMapOf<String, JSONObject>()
        mContactList.clear()
        // Contact map entries go in first, so that repeated-call entries with the same key
        // overwrite them.
        if (AppApplication.sContactHashmap.size > 0) {
            merged.putAll(AppApplication.sContactHashmap)
        }
        if (AppApplication.sRepeatedCallHashmap.size > 0) {
            for ((key, value) in AppApplication.sRepeatedCallHashmap) {
                // JSONObject.put changes the repeated-call object inside the shared map and
                // returns that same object. When the contact map has no entry for the key, opt
                // yields null, and put with null removes "id".
                merged.put(key, value.put("id", AppApplication.sContactHashmap[key]?.opt("id")))
            }
        }
        if (tag) {
            if (merged.size > 0) {
                val mObject = ArrayList(merged.values)
                // Sorts by totalCalls, highest first, with missing values counted as 0. For
                // example, totals 2, 7 and 0 become 7, 2, 0.
                val comparator: Comparator<JSONObject> = Comparator { lhs: JSONObject, rhs: JSONObject -> rhs.optInt("totalCalls").compareTo(lhs.optInt("totalCalls")) }
                Collections.sort(mObject, comparator)
                mContactList.addAll(mObject)
            }
        } else {
            // Without sorting, the order is whatever iteration order the merged map gives.
            if (merged.size > 0) {
                val mObject = ArrayList(merged.values)
                mContactList.addAll(mObject)
            }
        }
        binding.editText.hint = getString(R.string.search_contacts)
        // The adapter always gets the full list, so any search text still in the box is not
        // reapplied until it changes again.
        mAdapter!!.updateList(mContactList, AppApplication.mContactFilterType)
    }

    /**
     * Each time the tab becomes visible, it shows the host's bottom tab card and dial pad.
     */
    override fun onStart() {
        super.onStart()
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        mActivity!!.mDailPad.visibility = View.VISIBLE
    }


    /**
     * Hides the floating dial pad whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        mActivity!!.binding.floatingDailopad.visibility = View.GONE
    }
}
