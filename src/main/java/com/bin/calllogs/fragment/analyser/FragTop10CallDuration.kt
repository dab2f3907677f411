/*
 * Lists the ten longest calls from one of the shared AppApplication call lists, chosen by the
 * "type" argument: "all", "incoming" or "outgoing". The same type string picks the toolbar title,
 * the source list and the info dialog text; any other value gives an empty title, an empty list
 * and no dialog. onCreateView copies the chosen list, sorts it by duration and hands at most ten
 * entries to RvTop10CallDurationsAdapter. Tapping a row passes its caller name and number to the
 * activity's displayViewOther. onResume sends the user back to DashBoardActivity when no calls are
 * loaded.
 */
package com.bin.calllogs.fragment.analyser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.RvTop10CallDurationsAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragTop10CallsLayoutBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession

class FragTop10CallDuration : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarCallback {
    private lateinit var binding: FragTop10CallsLayoutBinding

    private var fragToolBar: ToolbarFragment? = null
    private var mSession: AppSession? = null
    private var mActivity: DashBoardActivity? = null
    private var mAdapter: RvTop10CallDurationsAdapter? = null
    private var mApplication: AppApplication? = null
    /**
     * Defaults to an empty string and becomes null if the arguments hold no "type" key; neither
     * value matches any branch below.
     */
    private var mType :String? =""
    private fun setUpToolBar() {
        fragToolBar =
            childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        fragToolBar?.setUpToolBar(
            if (mType.equals("all"))getString(R.string.top_10_call_durations)else if (mType.equals("incoming"))getString(R.string.top_10_incoming_call_durations)else if(mType.equals("outgoing"))getString(R.string.top_10_outgoing_call_durations) else ""
            ,
            true, false, false, false, false, true
        )
        fragToolBar?.setCallback(this@FragTop10CallDuration)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = mActivity?.application as AppApplication
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_top10_calls_layout, container, false)

        // mType must be read before setUpToolBar, since the title depends on it.
        if (arguments != null) {
            mType = requireArguments().getString("type")
        }

        setUpToolBar()
        binding.recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The click callback receives a row position and reads the model from the adapter's
        // current list, so it sees whatever updateList last set.
        mAdapter = RvTop10CallDurationsAdapter(
            activity,
            java.util.ArrayList()
        ) { i1->
            val model = mAdapter!!.mDataList[i1]
            val bundle = Bundle()
            bundle.putString("callerName" , model.callerName)
            bundle.putString("number" , model.phNumber)
            mActivity!!.displayViewOther(16 , bundle)
        }
        binding.recycleView.adapter = mAdapter
        // Copying into a new list keeps the sort from reordering the shared application lists.
        val list = ArrayList<Calls>()
        when (mType) {
            "all" -> {
                list.addAll(AppApplication.sAnalyticsAllCalls)
            }
            "incoming" -> {
                list.addAll(AppApplication.sAnalyticsIncomingCalls)
            }
            "outgoing" -> {
                list.addAll(AppApplication.sAnalyticsOutgoingCalls)
            }
            else -> {}
        }

        // Durations are strings parsed with toInt, so each must be a decimal that fits in an Int
        // or the sort throws; descending order puts the longest call first.
        list.sortByDescending { it.callDurationInMilliSeconds.toInt() }

        val top10List: MutableList<Calls> = ArrayList()
        // Keeps the first ten after sorting: with 12 calls, indices 0 to 9 are kept; with 4 calls,
        // all four are passed on.
        if (list.size >= 10) {
            for (x in 0..9) {
                top10List.add(list[x])
            }
        } else {
            top10List.addAll(list)
        }

        mAdapter!!.updateList(top10List)

        return binding.root
    }
    override fun onResume() {
        super.onResume()
        // With no loaded calls there is nothing to analyse, so a fresh DashBoardActivity is
        // started and the current one finished.
        if (AppApplication.sAnalyticsAllCalls.size == 0) {
            startActivity(Intent(activity, DashBoardActivity::class.java))
            requireActivity().finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Hides the host activity's card while this list is shown.
        mActivity!!.binding.cvCard.visibility = View.GONE
    }

    override fun onToolbarItemClick(view: View) {
        // Only the relMore item reacts; the info text follows the same type string that chose the
        // list.
        if (view.id == R.id.relMore) {
            if (mType.equals("all")) {
                mActivity!!.infoDialog(getString(R.string.info), getString(R.string.top10))
            }else if (mType.equals("incoming")) {
                mActivity!!.infoDialog(getString(R.string.info), getString(R.string.top10longesttalked))

            }else if (mType.equals("outgoing")) {
                mActivity!!.infoDialog(getString(R.string.info), getString(R.string.top10Outgoing))

            }

        }
    }
    override fun onClick(v: View) {
        when (v.id) {

            else -> {}
        }
    }
}
