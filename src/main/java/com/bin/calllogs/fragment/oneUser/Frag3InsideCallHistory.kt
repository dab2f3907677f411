/*
 * Shows the call statistics and call list of one phone number for one date. onCreateView inflates
 * the binding and fills the header through setTitleAndSymbol, then fills the count and duration
 * texts from a JSON string passed in the arguments. It then copies the entries of the shared
 * AppApplication.sOneNumberCallList whose date prefix contains that JSON's callDate into a
 * reversed list for the adapter. onAttach stores the DashBoardActivity that the back button and
 * onStart later use, and onStart hides the activity's card view.
 */
package com.bin.calllogs.fragment.oneUser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragSingleUserCallsAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragStaticsBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import org.json.JSONObject

/*statistics and call list of one number for one date*/
class Frag3InsideCallHistory : Fragment(), View.OnClickListener {

    private lateinit var binding: FragStaticsBinding
    private var mActivity: DashBoardActivity? = null
    private var mSession: AppSession? = null
    private var mApplication: AppApplication? = null
    private var mAdapter: FragSingleUserCallsAdapter? = null

    /**
     * Always shows the number, then picks the name: a non-empty contact map is searched by the
     * normalized number and its callerName wins; otherwise the passed name is used, with the
     * unknown string as the fallback.
     */
    private fun setTitleAndSymbol(phoneNumber: String?, name: String?) {
        binding.tvNumber.text = phoneNumber
        if (AppApplication.sContactHashmap.size > 0) {
            try {
                val givenPhoneNumber = UtilityKotlin.normalizePhoneNumber(phoneNumber!!)
                val callerDetails = AppApplication.sContactHashmap[givenPhoneNumber]
                // A number that is not in the map falls back to the passed name, and a null or
                // empty name shows the unknown string instead of blank text.
                if (callerDetails == null) {
                    if (name == null || name == "")
                        binding.tvName.text = getString(R.string.unknown)
                    else
                        binding.tvName.text = name
                } else {
                    // A map entry without a callerName key shows unknown even when a name was
                    // passed in.
                    if (callerDetails.has("callerName")) {
                        val callerName = callerDetails.optString("callerName")
                        binding.tvName.text = callerName
                    } else
                        binding.tvName.text = getString(R.string.unknown)
                }
            } catch (e: Exception) {
                // Any exception thrown during normalization or lookup, including one from a null
                // phoneNumber, ends in the unknown string.
                binding.tvName.text = getString(R.string.unknown)
            }
        } else {
            if (name == null || name == "")
                binding.tvName.text = getString(R.string.unknown)
            else
                binding.tvName.text = "" + name
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves all three fields null.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity!!)
            mApplication = mActivity!!.application as AppApplication
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_statics, container, false)
        binding.ivBack.setOnClickListener { mActivity!!.onBackPressed() }
        binding.recycleView.layoutManager = LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false)
        // The adapter starts empty with a click handler that does nothing, so the list stays empty
        // unless the dataObject branch below completes.
        mAdapter = FragSingleUserCallsAdapter(this.activity, ArrayList<Calls>()) { _ -> }
        arguments!!.also {
            if (it.containsKey("dataObject")) {
                try {
                    val callerName = it.getString("callerName")
                    setTitleAndSymbol(it.getString("number"), callerName)
                    val objectString: String? = it.getString("dataObject")
                    val dataObject = JSONObject(objectString!!)
                    // optString returns an empty string for a missing key, so an absent statistic
                    // shows blank text rather than throwing.
                    binding.tvAllCalls.text = dataObject.optString("totalCalls")
                    binding.tvAllDurations.text = dataObject.optString("totalDuration")
                    binding.tvIncomingCall.text = dataObject.optString("incomingCalls")
                    binding.tvIncomingDuration.text = dataObject.optString("incomingTalkedTime")
                    binding.tvOutgoingCalls.text = dataObject.optString("outgoingCalls")
                    binding.tvOutgoingDurations.text = dataObject.optString("outgoingTalkedTime")
                    binding.tvMissedCalls.text = dataObject.optString("missedCalls")
                    binding.tvNotPickedCalls.text = dataObject.optString("notPickedCalls")
                    binding.tvRejectedCalls.text = dataObject.optString("rejectedCalls")

                    // keep only the calls of this number made on the selected date
                    val callLogDate = dataObject.optString("callDate")
                    val callLogsList = ArrayList<Calls>()
                    for (i in 0 until AppApplication.sOneNumberCallList.size) {
                        val obj = AppApplication.sOneNumberCallList[i]
                        val getCallDateTime = obj.callDayTime
                        // Only the first eleven characters of callDayTime are compared, and the
                        // entry is kept when they contain callDate; a shorter string throws and
                        // skips the rest of the block.
                        val date = getCallDateTime.substring(0, 11)
                        if (date.contains(callLogDate)) {
                            callLogsList.add(obj)
                        }
                    }
                    // The adapter receives the kept entries in the reverse of their order in
                    // sOneNumberCallList.
                    callLogsList.reverse()
                    // Any exception before this call leaves the header texts set so far and the
                    // adapter list empty.
                    mAdapter!!.updateList(callLogsList, "")
                } catch (exception: Exception) {
                }
            }
        }

        // The adapter is attached after it may already have been filled, so the first layout shows
        // the filtered calls.
        binding.recycleView.adapter = mAdapter
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, so the card view is hidden again after returning to
        // this screen.
        mActivity!!.binding.cvCard.visibility = View.GONE
    }

    override fun onClick(v: View) {
    }
}
