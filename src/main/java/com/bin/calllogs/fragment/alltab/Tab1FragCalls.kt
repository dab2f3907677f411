/*
 * Shows call logs in a ViewPager2 of list fragments. Normally it builds eleven category pages with
 * a tab strip. When the "viewFor" argument is "call_analysis", it builds a single page chosen by
 * the "type" argument and hides the tabs. Search typing, the filter dialog, the popup menu and
 * page changes all go through getCurrentFragment to find the visible page, then use a chain of
 * type checks to call that page's updateSearchOnTextChange, setData or filterView. The call lists
 * live in static fields on each page class, and filter state is read from the shared
 * DashBoardActivity.isFilterApplied flag. onAttach must run with a DashBoardActivity host before
 * onCreateView, because almost every method dereferences mActivity and binding with !!.
 */
package com.bin.calllogs.fragment.alltab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.FragViewPagerAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragCallHomeBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.fragment.allcallstype.FragBlockedCalls
import com.bin.calllogs.fragment.allcallstype.FragCallAll
import com.bin.calllogs.fragment.allcallstype.FragIncomingCalls
import com.bin.calllogs.fragment.allcallstype.FragMissCalls
import com.bin.calllogs.fragment.allcallstype.FragNotPickedCalls
import com.bin.calllogs.fragment.allcallstype.FragOutgoingCalls
import com.bin.calllogs.fragment.allcallstype.FragRejectedCalls
import com.bin.calllogs.fragment.allcallstype.FragTalkedCalls
import com.bin.calllogs.fragment.allcallstype.FragTalkedIncomingCalls
import com.bin.calllogs.fragment.allcallstype.FragTalkedOutgoingCalls
import com.bin.calllogs.fragment.allcallstype.FragTalkedUniqueCalls
import com.bin.calllogs.fragment.allcallstype.FragUnknownCalls
import com.bin.calllogs.utils.AppSession
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One onClick serves every view registered in onCreateView and dispatches on the view id. Ids
 * without a branch (the toolbar back, delete, Excel and PDF icons) fall through the when and do
 * nothing here.
 */
class Tab1FragCalls : Fragment(), View.OnClickListener
{
    // Assigned in onCreateView and dereferenced with !! throughout, so every method and listener
    // below assumes the view has been created.
    var binding: FragCallHomeBinding? = null
    // Assigned only by updateViewPagerView or updateViewPagerViewSingle; reading it before either
    // has run throws UninitializedPropertyAccessException.
    private lateinit var mPagerAdapter: FragViewPagerAdapter
    // Both formatters are built in onCreateView from string-resource patterns with Locale.ENGLISH,
    // so month names in the output do not follow the device language.
    private var mSimpleDateDDMMMYYYY: SimpleDateFormat? = null
    private var formatter24Hours: SimpleDateFormat? = null
    // Defaults to "callLogs" and is replaced by the "viewFor" argument when present.
    // "call_analysis" selects single-page mode in onCreateView and hides the tabs in onStart. The
    // value is also copied into every page's bundle.
    private var mViewFor: String? = "callLogs"
    // Set only in onAttach, and only when the host is a DashBoardActivity; with any other host it
    // stays null and the !! uses throw NullPointerException.
    private var mActivity: DashBoardActivity? = null
    private var mAppplication: AppApplication? = null
    private var mCallLogsUsedForExcel: MutableList<Calls>? = null
    private var mSession: AppSession? = null
    // Read only in single-page mode. The empty default matches no branch of the when in
    // updateViewPagerViewSingle, so without a "type" argument the pager gets an empty page list.
    private var mType: String? = ""

    // Returns the page fragment currently shown, or null when this fragment is not added; every
    // caller returns early on null. It first asks the adapter for the fragment at the current
    // position. If that gives null, it looks the fragment up in childFragmentManager by the tag
    // "f" plus the position, for example "f3" for the missed-calls page.
    private fun getCurrentFragment(): Fragment? {
        var mFragment: Fragment? = null
        if (isAdded) {
            // The adapter is cast as nullable and then forced with !!, so this throws if no
            // adapter has been set yet, that is, if neither pager builder has run.
            val viewPagerAdapter = binding!!.viewPager.adapter as FragViewPagerAdapter?
            val tag = "f" + binding!!.viewPager.currentItem
            mFragment = viewPagerAdapter!!.getFragment(binding!!.viewPager.currentItem)
            if (mFragment == null) {
                mFragment = childFragmentManager.findFragmentByTag(tag)
            }
        }
        return mFragment
    }

    // Refreshes the visible page in one of three ways, checked in this order: an applied filter
    // wins, then a non-empty search box, then a plain reload. Each branch does the same thing and
    // differs only in which page class and static list it uses.
    private fun updateFragmentAccordingly() {
        val fragCallAll = getCurrentFragment() ?: return
        if (fragCallAll is FragCallAll) {
            // Example: on the Incoming page with a filter on,
            // FragIncomingCalls.mCallLogsListIncoming goes through mActivity.filterCallLogic, and
            // the returned list is handed to that page's filterView through
            // updateParticularFragment.
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragCallAll.mCallLogsListAll)
                updateParticularFragment(logList)
            }
            else {
                // With no filter, any text in the search box makes the page re-run its search
                // rather than reload, so the typed query is not lost when the page is refreshed.
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    // Neither a filter nor search text is active, so the page reloads its full
                    // data through setData.
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragIncomingCalls) {
            // Same three-way choice as above, using the incoming-call list.
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragIncomingCalls.mCallLogsListIncoming)
                updateParticularFragment(logList)
            }
            else {
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragOutgoingCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragOutgoingCalls.mCallLogsListOutgoing)
                updateParticularFragment(logList)
            }
            else {
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragMissCalls) {
            // Same pattern for missed calls; the later branches repeat it for each remaining page
            // class.
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragMissCalls.mCallLogsListMissed)
                updateParticularFragment(logList)
            }
            else {
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragRejectedCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragRejectedCalls.mCallLogsListRejected)
                updateParticularFragment(logList)
            }
            else {
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragBlockedCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragBlockedCalls.mCallLogsListBlocked)
                updateParticularFragment(logList)
            }
            else {
                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragUnknownCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragUnknownCalls.mCallLogsListUnknown)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragNotPickedCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragNotPickedCalls.mCallLogsListNotPicked)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragTalkedCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragTalkedCalls.mCallLogsListAllTalked)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragTalkedIncomingCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragTalkedIncomingCalls.mCallLogsListTalkedIncoming)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragTalkedOutgoingCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragTalkedOutgoingCalls.mCallLogsTalkedOutgoing)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
        else if (fragCallAll is FragTalkedUniqueCalls) {
            if (DashBoardActivity.isFilterApplied) {
                val logList = mActivity!!.filterCallLogic(FragTalkedUniqueCalls.mCallLogsListTalkedUnique)
                updateParticularFragment(logList)
            }
            else {

                if(binding!!.editText.text.toString().isNotEmpty()) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else {
                    fragCallAll.setData()
                }
            }
        }
    }

    // Looks up the current page again and passes the filtered list to that page's filterView. If
    // the current fragment is none of the listed classes, the list is dropped and nothing changes.
    private fun updateParticularFragment(list: ArrayList<Calls>) {
        val fragCallAll = getCurrentFragment() ?: return
        if (fragCallAll is FragCallAll) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragIncomingCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragOutgoingCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragMissCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragRejectedCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragBlockedCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragUnknownCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragNotPickedCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragTalkedCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragTalkedIncomingCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragTalkedOutgoingCalls) {
            fragCallAll.filterView(list)
        }
        else if (fragCallAll is FragTalkedUniqueCalls) {
            fragCallAll.filterView(list)
        }
    }

    // Builds the full pager. Each page gets a bundle whose "type" key names its category and whose
    // "viewFor" key carries mViewFor. Pages are then added in a fixed order, and the adapter, tab
    // titles and listeners are attached.
    private fun updateViewPagerView() {
        // The order of the adds below fixes each page's position, and that position is what the
        // tab-title when and the "f" + position fallback in getCurrentFragment depend on.
        val fragArrayList = ArrayList<Fragment>()
        val fragCallAll = FragCallAll()
        val bundle = Bundle()
        bundle.putString("type", "all")
        bundle.putString("viewFor", mViewFor)
        fragCallAll.arguments = bundle
        val fragCallIncoming = FragIncomingCalls()
        val bundleIncoming = Bundle()
        bundleIncoming.putString("type", "incoming")
        bundleIncoming.putString("viewFor", mViewFor)
        fragCallIncoming.arguments = bundleIncoming
        val FragCallOutgoing = FragOutgoingCalls()
        val bundleOutgoing = Bundle()
        bundleOutgoing.putString("type", "outgoing")
        bundleOutgoing.putString("viewFor", mViewFor)
        FragCallOutgoing.arguments = bundleOutgoing
        val FragCallMissed = FragMissCalls()
        val bundleMissed = Bundle()
        bundleMissed.putString("type", "missed")
        bundleMissed.putString("viewFor", mViewFor)
        FragCallMissed.arguments = bundleMissed
        val FragCallRejected = FragRejectedCalls()
        val bundleRejected = Bundle()
        bundleRejected.putString("type", "rejected")
        bundleRejected.putString("viewFor", mViewFor)
        FragCallRejected.arguments = bundleRejected
        val fragNotPickedCalls = FragNotPickedCalls()
        val bundleNotpickedCalls = Bundle()
        bundleNotpickedCalls.putString("type", "notPickByClient")
        bundleNotpickedCalls.putString("viewFor", mViewFor)
        fragNotPickedCalls.arguments = bundleNotpickedCalls
        val fragUnknownCalls = FragUnknownCalls()
        val bundleUnknownCalls = Bundle()
        bundleUnknownCalls.putString("type", "unknownCalls")
        bundleUnknownCalls.putString("viewFor", mViewFor)
        fragUnknownCalls.arguments = bundleUnknownCalls
        val fragTalkedPassedCalls = FragTalkedCalls()
        val bundleTalked = Bundle()
        bundleTalked.putString("type", "allTalked")
        bundleTalked.putString("viewFor", mViewFor)
        fragTalkedPassedCalls.arguments = bundleTalked
        val fragCallTalkedInComing = FragTalkedIncomingCalls()
        val bundleTalkedIncoming = Bundle()
        bundleTalkedIncoming.putString("type", "talkedIncoming")
        bundleTalkedIncoming.putString("viewFor", mViewFor)
        fragCallTalkedInComing.arguments = bundleTalkedIncoming
        val FragCallTalkedOutgoing = FragTalkedOutgoingCalls()
        val bundleTalkedOutgoingCalls = Bundle()
        bundleTalkedOutgoingCalls.putString("type", "talkedOutgoing")
        bundleTalkedOutgoingCalls.putString("viewFor", mViewFor)
        FragCallTalkedOutgoing.arguments = bundleTalkedOutgoingCalls
        val fragBlockedCalls = FragBlockedCalls()
        val bundleBlockedCalls = Bundle()
        bundleBlockedCalls.putString("type", "blocked")
        bundleBlockedCalls.putString("viewFor", mViewFor)
        fragBlockedCalls.arguments = bundleBlockedCalls
        // Positions 0 to 10 follow this order: all, incoming, outgoing, missed, rejected, not
        // picked, unknown, talked, talked incoming, talked outgoing, blocked. Reordering these
        // adds also requires reordering the title cases below.
        fragArrayList.add(fragCallAll)
        fragArrayList.add(fragCallIncoming)
        fragArrayList.add(FragCallOutgoing)
        fragArrayList.add(FragCallMissed)
        fragArrayList.add(FragCallRejected)
        fragArrayList.add(fragNotPickedCalls)
        fragArrayList.add(fragUnknownCalls)
        fragArrayList.add(fragTalkedPassedCalls)
        fragArrayList.add(fragCallTalkedInComing)
        fragArrayList.add(FragCallTalkedOutgoing)
        fragArrayList.add(fragBlockedCalls)
        mPagerAdapter = FragViewPagerAdapter(this, fragArrayList)
        binding!!.viewPager.adapter = mPagerAdapter
        // attach() creates one tab per adapter page and calls the strategy to label it. A position
        // outside 0 to 10 would get an empty title because text starts as "".
        TabLayoutMediator(binding!!.tabLayout,
            binding!!.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                var text = ""
                when (position) {
                    0 -> text = getString(R.string.all)
                    1 -> text = getString(R.string.incoming)
                    2 -> text = getString(R.string.outgoing)
                    3 -> text = getString(R.string.missed)
                    4 -> text = getString(R.string.rejected)
                    5 -> text = getString(R.string.not_picked_outgoing)
                    6 -> text = getString(R.string.unknown_number)
                    7 -> text = getString(R.string.talked_calls)
                    8 -> text = getString(R.string.talked_incoming)
                    9 -> text = getString(R.string.talked_outgoing)
                    10 -> text = getString(R.string.blocked_number)
                }
                tab.text = text
            }).attach()
        // On every page change, the refresh is posted to the pager's message queue instead of
        // being run at once. By the time it runs, the selection change has been handled and
        // getCurrentFragment can find the newly selected page.
        binding!!.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding!!.viewPager.post { updateFragmentAccordingly() }
            }
        })
        // Tints the selected tab's icon with the active color and the deselected tab's icon with
        // the inactive color. If a tab has no icon, the safe call skips the tint.
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // requireContext throws IllegalStateException when this fragment is detached. The
                // catch only prints the stack trace, so tinting failures never leave the listener.
                try {
                    tab.icon?.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tabIndicator
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Because this sits in finally, whenAdmobAdsShow runs on every tab selection,
                    // even when tinting throws. It still needs mActivity to be non-null.
                    mActivity!!.whenAdmobAdsShow()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    tab.icon?.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tabIndicatorInactive
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Tapping the already selected tab does nothing; no refresh happens.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    // Builds a pager with just one page, chosen by mType, for the "call_analysis" view. The chosen
    // page gets the same "type" and "viewFor" arguments it would get in the full pager. The tab
    // strip is hidden because there is only one page.
    private fun updateViewPagerViewSingle() {
        val fragArrayList = ArrayList<Fragment>()
        val bundle = Bundle()
        when (mType) {
            "all" -> {
                val fragCallAll = FragCallAll()
                bundle.putString("type", "all")
                bundle.putString("viewFor", mViewFor)
                fragCallAll.arguments = bundle
                fragArrayList.add(fragCallAll)
            }

            "incoming" -> {
                val fragCallIncoming = FragIncomingCalls()
                val bundleIncoming = Bundle()
                bundleIncoming.putString("type", "incoming")
                bundleIncoming.putString("viewFor", mViewFor)
                fragCallIncoming.arguments = bundleIncoming
                fragArrayList.add(fragCallIncoming)
            }

            "outgoing" -> {
                val FragCallOutgoing = FragOutgoingCalls()
                val bundleOutgoing = Bundle()
                bundleOutgoing.putString("type", "outgoing")
                bundleOutgoing.putString("viewFor", mViewFor)
                FragCallOutgoing.arguments = bundleOutgoing
                fragArrayList.add(FragCallOutgoing)
            }

            "missed" -> {
                val FragCallMissed = FragMissCalls()
                val bundleMissed = Bundle()
                bundleMissed.putString("type", "missed")
                bundleMissed.putString("viewFor", mViewFor)
                FragCallMissed.arguments = bundleMissed
                fragArrayList.add(FragCallMissed)
            }

            "rejected" -> {
                val FragCallRejected = FragRejectedCalls()
                val bundleRejected = Bundle()
                bundleRejected.putString("type", "rejected")
                bundleRejected.putString("viewFor", mViewFor)
                FragCallRejected.arguments = bundleRejected
                fragArrayList.add(FragCallRejected)
            }

            "notPickByClient" -> {
                val fragNotPickedCalls = FragNotPickedCalls()
                val bundleNotpickedCalls = Bundle()
                bundleNotpickedCalls.putString("type", "notPickByClient")
                bundleNotpickedCalls.putString("viewFor", mViewFor)
                fragNotPickedCalls.arguments = bundleNotpickedCalls
                fragArrayList.add(fragNotPickedCalls)
            }

            "unknownCalls" -> {
                val fragUnknownCalls = FragUnknownCalls()
                val bundleUnknownCalls = Bundle()
                bundleUnknownCalls.putString("type", "unknownCalls")
                bundleUnknownCalls.putString("viewFor", mViewFor)
                fragUnknownCalls.arguments = bundleUnknownCalls
                fragArrayList.add(fragUnknownCalls)
            }

            "allTalked" -> {
                val fragTalkedPassedCalls = FragTalkedCalls()
                val bundleTalked = Bundle()
                bundleTalked.putString("type", "allTalked")
                bundleTalked.putString("viewFor", mViewFor)
                fragTalkedPassedCalls.arguments = bundleTalked
                fragArrayList.add(fragTalkedPassedCalls)
            }

            "talkedIncoming" -> {
                val FragCallTalkedInComing = FragTalkedIncomingCalls()
                val bundleTalkedIncoming = Bundle()
                bundleTalkedIncoming.putString("type", "talkedIncoming")
                bundleTalkedIncoming.putString("viewFor", mViewFor)
                FragCallTalkedInComing.arguments = bundleTalkedIncoming
                fragArrayList.add(FragCallTalkedInComing)
            }

            "talkedOutgoing" -> {
                val FragCallTalkedOutgoing = FragTalkedOutgoingCalls()
                val bundleTalkedOutgoingCalls = Bundle()
                bundleTalkedOutgoingCalls.putString("type", "talkedOutgoing")
                bundleTalkedOutgoingCalls.putString("viewFor", mViewFor)
                FragCallTalkedOutgoing.arguments = bundleTalkedOutgoingCalls
                fragArrayList.add(FragCallTalkedOutgoing)
            }

            "talkedUnique" -> {
                val FragCallTalkedUnique = FragTalkedUniqueCalls()
                val bundleTalkedUniqueCalls = Bundle()
                bundleTalkedUniqueCalls.putString("type", "talkedUnique")
                bundleTalkedUniqueCalls.putString("viewFor", mViewFor)
                FragCallTalkedUnique.arguments = bundleTalkedUniqueCalls
                fragArrayList.add(FragCallTalkedUnique)
            }

            "blocked" -> {
                val fragBlockedCalls = FragBlockedCalls()
                val bundleBlockedCalls = Bundle()
                bundleBlockedCalls.putString("type", "blocked")
                bundleBlockedCalls.putString("viewFor", mViewFor)
                fragBlockedCalls.arguments = bundleBlockedCalls
                fragArrayList.add(fragBlockedCalls)
            }
        }
        // With exactly one page, currentItem is 0, so getCurrentFragment always resolves position
        // 0 in this mode.
        mPagerAdapter = FragViewPagerAdapter(this, fragArrayList)
        binding!!.viewPager.adapter = mPagerAdapter
        // Sets the offscreen limit explicitly to ViewPager2's default, meaning only the visible
        // page is kept laid out.
        binding!!.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // Hides the tab strip here; onStart hides it again each time the fragment starts in
        // "call_analysis" mode.
        binding!!.tabLayout.visibility = View.GONE
        // The mediator is still attached even though the tab strip is hidden, so it holds one tab
        // titled by position 0.
        TabLayoutMediator(binding!!.tabLayout,
            binding!!.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                var text = ""
                when (position) {
                    0 -> text = getString(R.string.all)
                    1 -> text = getString(R.string.incoming)
                    2 -> text = getString(R.string.outgoing)
                    3 -> text = getString(R.string.missed)
                    4 -> text = getString(R.string.rejected)
                    5 -> text = getString(R.string.not_picked_outgoing)
                    6 -> text = getString(R.string.unknown_number)
                    7 -> text = getString(R.string.talked_calls)
                    8 -> text = getString(R.string.talked_incoming)
                    9 -> text = getString(R.string.talked_outgoing)
                    10 -> text = getString(R.string.blocked_number)
                }
                tab.text = text
            }).attach()
        // In single-page mode, a page change only re-runs the search, and only when the box has
        // text. Unlike updateFragmentAccordingly, it never applies the filter and never calls
        // setData.
        binding!!.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                binding!!.viewPager.post {
                    // Returns from the posted block, not from onPageSelected, when no current page
                    // is found.
                    val fragCallAll = getCurrentFragment() ?: return@post
                    if (fragCallAll is FragCallAll) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }

                    }
                    else if (fragCallAll is FragIncomingCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragOutgoingCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragMissCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragRejectedCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragBlockedCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragUnknownCalls) {
                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragNotPickedCalls) {
                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragTalkedCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragTalkedIncomingCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragTalkedOutgoingCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }
                    else if (fragCallAll is FragTalkedUniqueCalls) {

                        if(binding!!.editText.text.toString().isNotEmpty()) {
                            fragCallAll.updateSearchOnTextChange()
                        }
                    }

                }
            }
        })
        // Same tint-and-ad listener as in the full pager; with the tab strip hidden, it can fire
        // only through programmatic tab selection.
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    tab.icon?.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tabIndicator
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    mActivity!!.whenAdmobAdsShow()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    tab.icon?.setTint(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.tabIndicatorInactive
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    // Keeps references to the host activity, the AppSession instance and the AppApplication. The
    // cast to AppApplication assumes the manifest's application class is that type, otherwise it
    // throws ClassCastException.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mAppplication = context.application as AppApplication
        }
    }


    // Handles only the dial, clear-search, more-options and filter icons. Any other registered
    // view id matches no branch.
    override fun onClick(v: View) {
        when(v.id) {
            R.id.ivDail -> {
                // ACTION_DIAL with no data opens the system dialer with an empty number and does
                // not need the CALL_PHONE permission. Note that ivDail is set to GONE in
                // onCreateView.
                val i = Intent(Intent.ACTION_DIAL)
                requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                startActivity(i)
            }

            R.id.ivcancel -> {
                // Clearing the text fires the TextWatcher. That hides the cancel icon, stores ""
                // in sGlobalSearchText and makes the current page re-run its search with the empty
                // query.
                binding!!.editText.setText("")
            }

            // Opens the activity's action popup anchored on ivDot. It passes the current page's
            // static filtered list, its full list, a title string and its type value, and the
            // callback reloads the page with setData. Only eight page classes have a branch; on
            // the talked pages the tap does nothing.
            R.id.ivDot -> {
                val fragCallAll = getCurrentFragment() ?: return
                if (fragCallAll is FragCallAll) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.all)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragCallAll.mFilterListAll,
                        FragCallAll.mCallLogsListAll,
                        title,
                        FragCallAll.mTypeAll
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragIncomingCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.incoming_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragIncomingCalls.mFilterListIncoming,
                        FragIncomingCalls.mCallLogsListIncoming,
                        title,
                        FragIncomingCalls.mTypeIncoming
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragOutgoingCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.outgoing_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragOutgoingCalls.mFilterListOutgoing,
                        FragOutgoingCalls.mCallLogsListOutgoing,
                        title,
                        FragOutgoingCalls.mTypeOutgoing
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragMissCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.missed_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragMissCalls.mFilterListMissed,
                        FragMissCalls.mCallLogsListMissed,
                        title,
                        FragMissCalls.mTypeMissed
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragRejectedCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.rejected_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragRejectedCalls.mFilterListRejected,
                        FragRejectedCalls.mCallLogsListRejected,
                        title,
                        FragRejectedCalls.mTypeRejected
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragBlockedCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.blocked_number_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragBlockedCalls.mFilterListBlocked,
                        FragBlockedCalls.mCallLogsListBlocked,
                        title,
                        FragBlockedCalls.mTypeBlocked
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragUnknownCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.unknown_calls)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragUnknownCalls.mFilterListUnknown,
                        FragUnknownCalls.mCallLogsListUnknown,
                        title,
                        FragUnknownCalls.mTypeUnknown
                    ) { fragCallAll.setData() }
                }
                else if (fragCallAll is FragNotPickedCalls) {
                    val parent = binding!!.ivDot
                    val title = getString(R.string.not_picked_outgoing)
                    mActivity!!.showPopMenuCallActions(parent,
                        FragNotPickedCalls.mFilterListNotPicked,
                        FragNotPickedCalls.mCallLogsListNotPicked,
                        title,
                        FragNotPickedCalls.mTypeNotPicked
                    ) { fragCallAll.setData() }
                }
            }

            R.id.ivFilter -> {
                // Copies the shared AppApplication.sAllCallRoomDataBase into a new list, so the
                // dialog gets its own list container. The Calls objects inside are the same
                // instances.
                val list = ArrayList<Calls>()
                list.addAll(AppApplication.sAllCallRoomDataBase)
                // The dialog's filtered list argument is not used here. The callback only shows or
                // hides the filter badge from its boolean, then calls updateFragmentAccordingly.
                // That method decides what to do from DashBoardActivity.isFilterApplied, which
                // this callback does not set.
                mActivity!!.dialogCallFilter(list) { filterList: ArrayList<Calls>, isFilterApplied: Boolean ->
                    if (isFilterApplied) {
                        binding!!.viewFilterApplied.visibility = View.VISIBLE
                    }
                    else {
                        binding!!.viewFilterApplied.visibility = View.GONE
                    }
                    updateFragmentAccordingly()
                }
            }
        }
    }


    // Inflates the layout and wires the click listeners and search watcher. It reads the "viewFor"
    // and "type" arguments before building the pager, so each page's bundle gets the right
    // mViewFor. It needs mActivity from onAttach, since it writes the activity's toolbar title.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = FragCallHomeBinding.inflate(
            inflater, container, false)

        // Patterns come from string resources, so changing the format means editing the resources,
        // not this code.
        mSimpleDateDDMMMYYYY = SimpleDateFormat(
            getString(R.string.dd_mmm_yyyy), Locale.ENGLISH)
        binding!!.contentToolbar.ivBackImage.setOnClickListener(this)
        formatter24Hours = SimpleDateFormat(
            getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)

        // The dial icon starts hidden; nothing in this class makes it visible, although its click
        // is still handled.
        binding!!.ivDail.visibility = View.GONE
        binding!!.ivDail.setOnClickListener(this)
        binding!!.contentToolbar.ivDeleteCall.setOnClickListener(this)
        binding!!.contentToolbar.ivExcelDownload.setOnClickListener(this)
        binding!!.contentToolbar.ivPdfDownload.setOnClickListener(this)
        // This throws NullPointerException if the host was not a DashBoardActivity, because
        // onAttach then left mActivity null.
        mActivity!!.binding.tvToolbarTitle.text = getString(R.string.all_calls)

        //show data according to the view where it is used
        val mBundle = arguments
        // Missing keys leave the defaults in place: "callLogs" for mViewFor and "" for mType. A
        // key present with a null value sets the field to null, and null selects the full pager
        // because it is not "call_analysis".
        if (mBundle != null) if (mBundle.containsKey("viewFor")) {
            mViewFor = mBundle.getString("viewFor")
        }
        if (mBundle != null) if (mBundle.containsKey("type")) {
            mType = mBundle.getString("type")
        }

        // Starts each view creation with a new empty list.
        mCallLogsUsedForExcel = ArrayList()
        binding!!.ivcancel.setOnClickListener(this)
        binding!!.ivDot.setOnClickListener(this)
        binding!!.ivFilter.setOnClickListener(this)
        binding!!.ivcancel.visibility = View.GONE
        // The watcher keeps the cancel icon in sync with the text and pushes every edit to the
        // visible page.
        binding!!.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The cancel icon is visible only while there is at least one character; for
                // example, deleting the last character hides it.
                binding!!.ivcancel.visibility = if (binding!!.editText.text.length > 0) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(textData: Editable) {
                // The text is written to the shared DashBoardActivity.sGlobalSearchText before the
                // current page is found. It is stored even when no page can be resolved and the
                // method returns early.
                DashBoardActivity.sGlobalSearchText = textData.toString()
                // Edits made before the pager exists, or while this fragment is not added, only
                // update the shared text.
                val fragCallAll = getCurrentFragment() ?: return
                if (fragCallAll is FragCallAll) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragIncomingCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragOutgoingCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragMissCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragRejectedCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragBlockedCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragUnknownCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragNotPickedCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragTalkedCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragTalkedIncomingCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragTalkedOutgoingCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
                else if (fragCallAll is FragTalkedUniqueCalls) {
                    fragCallAll.updateSearchOnTextChange()
                }
            }
        })

        // "call_analysis" gets the single-page pager. Any other value gets the full pager, and the
        // filter badge is first restored from the shared flag, so a filter applied earlier stays
        // marked when the view is rebuilt.
        if (mViewFor == "call_analysis") {
            updateViewPagerViewSingle()
        }
        else {
            if (DashBoardActivity.isFilterApplied) {
                binding!!.viewFilterApplied.visibility = View.VISIBLE
            }
            else {
                binding!!.viewFilterApplied.visibility = View.GONE
            }
            updateViewPagerView()
        }
        return binding!!.root
    }

    // Each start shows the activity's dial pad and bottom tab card, then sets the tab strip to
    // match the mode. Tabs are hidden for "call_analysis" and shown otherwise.
    override fun onStart() {
        super.onStart()
        mActivity!!.mDailPad.visibility = View.VISIBLE
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        if (mViewFor == "call_analysis") {
            binding!!.tabLayout.visibility = View.GONE
        }
        else {
            binding!!.tabLayout.visibility = View.VISIBLE
        }
    }

    // On stop it hides the activity's floatingDailopad view. It does not hide the mDailPad or
    // mBottomTabCard views that onStart shows.
    override fun onStop() {
        super.onStop()
        mActivity!!.binding.floatingDailopad.visibility = View.GONE
    }

    // Public refresh that reloads the visible page with setData whatever the search text or filter
    // state. For a refresh that respects those, use updateFragmentAccordingly. It does nothing
    // when no current page is found or the page matches no listed class.
    fun updateViewPagerFragment() {
        val fragCallAll = getCurrentFragment() ?: return
        if (fragCallAll is FragCallAll) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragIncomingCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragOutgoingCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragMissCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragRejectedCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragBlockedCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragUnknownCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragNotPickedCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragTalkedCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragTalkedIncomingCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragTalkedOutgoingCalls) {
            fragCallAll.setData()
        }
        else if (fragCallAll is FragTalkedUniqueCalls) {
            fragCallAll.setData()
        }
    }

}
