/*
 * Shows a home screen of call-log counts and navigation tiles, built from call lists held in
 * static fields of AppApplication. onAttach caches the dashboard activity, its AppSession and its
 * application. onCreateView then inflates the binding, wires the toolbar and every tile to
 * onClick, resets count and fills the counters through getCalls. onClick picks a destination for
 * each tile, usually copying the matching source lists into the sAnalytics lists before asking the
 * activity to show a screen, and defers that by one second on a main-thread handler while the
 * activity holds an interstitial ad. The lifecycle callbacks pause, resume or remove the banner
 * and show or hide the activity's dial pad button.
 */
package com.bin.calllogs.fragment.alltab

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragHomeBinding
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.listener.AdsClosedListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as the click listener for all tiles, as the toolbar callback and as an AdsClosedListener,
 * so one instance receives tile taps, toolbar taps and ad-closed events.
 */
class FragHomeUnused : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarCallback, AdsClosedListener {
    private lateinit var binding: FragHomeBinding
    /**
     * Set only when the attached context is a DashBoardActivity; otherwise it stays null and every
     * later mActivity!! throws NullPointerException.
     */
    private var mActivity: DashBoardActivity? = null
    private var fragToolBar: ToolbarFragment? = null
    /**
     * Filled in onAttach together with mActivity; onPause, onResume and onStart dereference it
     * with !!, so they also need that attach branch to have run.
     */
    private var mSession: AppSession? = null
    /**
     * Stays null until loadAdmobBanner creates the view, which is why every lifecycle method
     * checks it for null before pausing, resuming or destroying it.
     */
    var mAdmobBanneradView: AdView? = null
    private var mApplication: AppApplication? = null

    var count = 0
    /**
     * Written only in the interstitial branches of onClick, naming the tile whose navigation was
     * deferred; every call-list tile stores the same "callHistory" name.
     */
    private var mClickItemName = ""
    /**
     * Bound to the main looper, so the runnables posted from onClick run on the UI thread, where
     * displayViewOther and view changes can run.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Builds a FULL_BANNER AdView with the release unit id, adds it to relAdmobBanner and starts
     * loading it; the listener then records clicks in the session and hides the view when the ad
     * is closed.
     */
    private fun loadAdmobBanner() {
        mAdmobBanneradView = AdView(requireActivity())
        this.mAdmobBanneradView!!.adSize = AdSize.FULL_BANNER
        this.mAdmobBanneradView!!.adUnitId = getString(R.string.banner_ad_unit_id_release1)
        binding.relAdmobBanner.addView(this.mAdmobBanneradView)
        val adRequest = AdRequest.Builder().build()
        this.mAdmobBanneradView!!.loadAd(adRequest)
        this.mAdmobBanneradView.let {
            it!!.adListener = object : AdListener() {
                override fun onAdClicked() {
                    // If mSession is null, the safe calls give null and the !! on the next line
                    // throws; otherwise a stored count of 3 becomes 4.
                    val bannerClickCount = mSession?.bannerAdClickCount?.plus(1)
                    mSession!!.bannerAdClickCount = bannerClickCount!!
                    val c = Calendar.getInstance().timeInMillis
                    // The click time is stored as epoch milliseconds turned into a decimal string,
                    // for example 12345 becomes "12345".
                    mSession!!.lastBannerAdClickedTime = "" + c
                }

                override fun onAdClosed() {
                    // After destroy() the field still points to the view, so onStart and onDestroy
                    // may later call destroy() on it again.
                    if (mAdmobBanneradView != null) {
                        mAdmobBanneradView!!.destroy()
                        mAdmobBanneradView!!.visibility = View.GONE
                    }
                }

                override fun onAdOpened() {
                    val bannerClickCount: Int = mSession?.getBannerAdClickCount()!!
                    (mSession)!!.bannerAdClickCount = bannerClickCount
                    val c = Calendar.getInstance().timeInMillis
                    (mSession)!!.lastBannerAdClickedTime = "" + c
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    println()
                }

                override fun onAdLoaded() {

                }

            }
        }
    }


    /**
     * Replaces each of the eight sAnalytics lists with a new ArrayList filled from its source
     * list. The next screen therefore gets snapshots: later changes to the source lists do not
     * reach them, and any holder of an old list keeps the old contents. The caller's bundle is
     * then tagged "all" and passed to displayViewOther with 17.
     */
    private fun redirectAllCalls(bundle: Bundle) {
        bundle.putString("type", "all")
        bundle.putString("viewFor", "all_Call_History")
        AppApplication.sAnalyticsAllCalls = java.util.ArrayList()
        AppApplication.sAnalyticsIncomingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsOutgoingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsMissedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsRejectedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsUnknownsCalls = java.util.ArrayList()
        AppApplication.sAnalyticsNotPickedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsBlockedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsAllCalls.addAll(AppApplication.sAllCallRoomDataBase)
        AppApplication.sAnalyticsIncomingCalls.addAll(AppApplication.sAllIncomingLogs)
        AppApplication.sAnalyticsOutgoingCalls.addAll(AppApplication.sAllOutgoingLogs)
        AppApplication.sAnalyticsMissedCalls.addAll(AppApplication.sAllMissedLogs)
        AppApplication.sAnalyticsRejectedCalls.addAll(AppApplication.sAllRejectedLogs)
        AppApplication.sAnalyticsUnknownsCalls.addAll(AppApplication.sallUnknownCalls)
        AppApplication.sAnalyticsNotPickedCalls.addAll(AppApplication.sAllNotPickedByClient)
        AppApplication.sAnalyticsBlockedCalls.addAll(AppApplication.sAllBlocked)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Does the same as redirectAllCalls, but builds its own bundle and calls
     * whenToShowReviewDailog first. The clCallHistory tile's own bundle is therefore never used.
     */
    private fun redirectCalHistory() {
        val bundle = Bundle()
        mActivity!!.whenToShowReviewDailog()
        bundle.putString("type", "all")
        bundle.putString("viewFor", "all_Call_History")
        AppApplication.sAnalyticsAllCalls = java.util.ArrayList()
        AppApplication.sAnalyticsIncomingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsOutgoingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsMissedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsRejectedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsUnknownsCalls = java.util.ArrayList()
        AppApplication.sAnalyticsNotPickedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsBlockedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsAllCalls.addAll(AppApplication.sAllCallRoomDataBase)
        AppApplication.sAnalyticsIncomingCalls.addAll(AppApplication.sAllIncomingLogs)
        AppApplication.sAnalyticsOutgoingCalls.addAll(AppApplication.sAllOutgoingLogs)
        AppApplication.sAnalyticsMissedCalls.addAll(AppApplication.sAllMissedLogs)
        AppApplication.sAnalyticsRejectedCalls.addAll(AppApplication.sAllRejectedLogs)
        AppApplication.sAnalyticsUnknownsCalls.addAll(AppApplication.sallUnknownCalls)
        AppApplication.sAnalyticsNotPickedCalls.addAll(AppApplication.sAllNotPickedByClient)
        AppApplication.sAnalyticsBlockedCalls.addAll(AppApplication.sAllBlocked)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Refreshes only the incoming snapshot, and the other sAnalytics lists keep whatever they last
     * held. Unlike the "all" path, the bundle uses viewFor "Call_History" and sets isSingleScreen
     * to true.
     */
    private fun redirectIncomingCalls(bundle: Bundle) {

        AppApplication.sAnalyticsIncomingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsIncomingCalls.addAll(AppApplication.sAllIncomingLogs)
        bundle.putString("type", "incoming")
        bundle.putString("viewFor", "Call_History")
        bundle.putBoolean("isSingleScreen", true)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Same pattern as redirectIncomingCalls, with type "missed" and the missed-call source list.
     */
    private fun redirectMissedCalls(bundle: Bundle) {
        AppApplication.sAnalyticsMissedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsMissedCalls.addAll(AppApplication.sAllMissedLogs)
        bundle.putString("type", "missed")
        bundle.putString("viewFor", "Call_History")
        bundle.putBoolean("isSingleScreen", true)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Same pattern, with type "outgoing" and the outgoing source list.
     */
    private fun redirectOutgoingCalls(bundle: Bundle) {
        AppApplication.sAnalyticsOutgoingCalls = java.util.ArrayList()
        AppApplication.sAnalyticsOutgoingCalls.addAll(AppApplication.sAllOutgoingLogs)
        bundle.putString("type", "outgoing")
        bundle.putString("viewFor", "Call_History")
        bundle.putBoolean("isSingleScreen", true)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Same pattern, with type "rejected" and the rejected source list.
     */
    private fun redirectRejectedCalls(bundle: Bundle) {
        AppApplication.sAnalyticsRejectedCalls = java.util.ArrayList()
        AppApplication.sAnalyticsRejectedCalls.addAll(AppApplication.sAllRejectedLogs)
        bundle.putString("type", "rejected")
        bundle.putString("viewFor", "Call_History")
        bundle.putBoolean("isSingleScreen", true)
        mActivity!!.displayViewOther(17, bundle)
    }

    /**
     * Same pattern, with type "unknownCalls" and the sallUnknownCalls source list.
     */
    private fun redirectUnknownCalls(bundle: Bundle) {
        AppApplication.sAnalyticsUnknownsCalls = java.util.ArrayList()
        AppApplication.sAnalyticsUnknownsCalls.addAll(AppApplication.sallUnknownCalls)
        bundle.putString("type", "unknownCalls")
        bundle.putString("viewFor", "Call_History")
        bundle.putBoolean("isSingleScreen", true)
        mActivity!!.displayViewOther(17, bundle)
    }


    private fun setUpToolBar() {
        // The toolbar lives in the child fragment manager under frag_toolBar. onCreateView calls
        // this only after the layout is inflated.
        fragToolBar = childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        fragToolBar?.setUpToolBar("CallG",false, false, false, false, false, true)
        // If no ToolbarFragment was found, the ?. above skips setup, but this !! throws.
        fragToolBar!!.setCallback(this)
    }

    /**
     * Switches between the shimmer and the card, then writes one counter per list. The first call
     * after onCreateView shows the shimmer only while sAllCallRoomDataBase is empty. From the
     * second call on, the card is forced visible even if the list is still empty.
     */
    fun getCalls(){
        if (AppApplication.sAllCallRoomDataBase.size == 0) {
            binding.cvCard.visibility = View.GONE
            binding.shimmerView.visibility = View.VISIBLE
            binding.shimmerView.startShimmer()
        } else
        {
            binding.shimmerView.visibility = View.GONE
            binding.shimmerView.stopShimmer()
            binding.cvCard.visibility = View.VISIBLE
        }

        // count lives on the fragment and is reset in onCreateView, so each new view starts with
        // the shimmer until the second getCalls.
        count++

        // From the second call on, always show the card instead of the shimmer
        if (count >= 2)
        {
            binding.shimmerView.visibility = View.GONE
            binding.shimmerView.stopShimmer()
            binding.cvCard.visibility = View.VISIBLE
        }

        // "%02d" pads to at least two digits, so 7 entries show "07 Calls" and 123 show "123
        // Calls". An empty list shows a bare "0" with no suffix.
        if (AppApplication.sAllCallRoomDataBase.size > 0) {
            binding.tvAllCalls.setText(String.format("%02d", AppApplication.sAllCallRoomDataBase.size) + " Calls")
        } else {
            binding.tvAllCalls.setText("0")
        }

        if (AppApplication.sAllIncomingLogs.size > 0) {
            binding.tvIncoming.setText(String.format("%02d", AppApplication.sAllIncomingLogs.size) + " Calls")
        } else {
            binding.tvIncoming.setText("0")
        }

        if (AppApplication.sAllOutgoingLogs.size > 0) {
            binding.tvOutgoing.setText(String.format("%02d", AppApplication.sAllOutgoingLogs.size) + " Calls")
        } else {
            binding.tvOutgoing.setText("0")
        }

        if (AppApplication.sAllMissedLogs.size > 0) {
            binding.tvMissed.setText(String.format("%02d", AppApplication.sAllMissedLogs.size) + " Calls")
        } else {
            binding.tvMissed.setText("0")
        }

        if (AppApplication.sAllRejectedLogs.size > 0) {
            binding.tvRejected.setText(String.format("%02d", AppApplication.sAllRejectedLogs.size) + " Calls")
        } else {
            binding.tvRejected.setText("0")
        }



        if (AppApplication.sAllBlocked.size > 0) {
            binding.tvBlocked.setText(String.format("%02d", AppApplication.sAllBlocked.size) + " Calls")
        } else {
            binding.tvBlocked.setText("0")
        }

        if (AppApplication.sallUnknownCalls.size > 0) {
            binding.tvUnknown.setText(String.format("%02d", AppApplication.sallUnknownCalls.size) + " Calls")
        }else {
            binding.tvUnknown.setText("0")
        }
    }

    /**
     * The session and application are taken from the activity only inside this type check, so
     * attaching to any other host leaves all three fields null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity!!)
            mApplication = mActivity!!.getApplication() as AppApplication
        }
    }

    /**
     * A new bundle is made for each click and captured by the posted lambda, so a deferred
     * navigation still uses that click's bundle a second later. Only some branches without an ad
     * call whenToShowReviewDailog.
     */
    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.clLocalBackup -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "localBackup"
                    // When the activity holds an interstitial ad, navigation waits one second on the
                    // main thread; without one it runs at once.
                    mHandler.postDelayed({
                        mActivity!!.displayViewOther(17, Bundle())
                    }, TimeUnit.SECONDS.toMillis(1))
                } else {
                    mActivity!!.whenToShowReviewDailog()
                    mActivity!!.displayViewOther(17, Bundle())
                }
            }

            // Both paths set type "cloud" before passing the bundle with 1, so the deferred and
            // immediate navigations carry the same argument.
            R.id.clCloudBackup -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "cloudBackup"
                    bundle.putString("type", "cloud")
                    mHandler.postDelayed({
                        mActivity!!.displayViewOther(1, bundle)
                    }, TimeUnit.SECONDS.toMillis(1))
                } else {
                    bundle.putString("type", "cloud")
                    mActivity!!.displayViewOther(1, bundle)
                }
            }

            // Passes 1 like the cloud tile, but with an empty bundle and no type key.
            R.id.clAnalytics -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "analytics"
                    mHandler.postDelayed({
                        mActivity!!.displayViewOther(1, Bundle())
                    }, TimeUnit.SECONDS.toMillis(1))
                } else {
                    mActivity!!.whenToShowReviewDailog()
                    mActivity!!.displayViewOther(1, Bundle())
                }
            }

            // redirectCalHistory builds its own bundle, so this branch never touches the local
            // one.
            R.id.clCallHistory -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectCalHistory() },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectCalHistory()
                }
            }

            // The deferred path passes a new Bundle and the immediate path the local one; both are
            // empty at that point, so the argument is the same.
            R.id.clContacts -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "contacts"
                    mHandler.postDelayed({
                        mActivity!!.displayViewOther(2, Bundle())
                    }, TimeUnit.SECONDS.toMillis(1))
                } else {
                    mActivity!!.whenToShowReviewDailog()
                    mActivity!!.displayViewOther(2, bundle)
                }
            }


            // The call-list tiles below all follow the same shape: with an interstitial the
            // redirect is posted one second later, otherwise it runs at once, and each fills the
            // bundle itself.
            R.id.llAllCalls -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectAllCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectAllCalls(bundle)
                }
            }

            R.id.llIncoming -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectIncomingCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectIncomingCalls(bundle)
                }
            }

            R.id.llOutgoing -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectOutgoingCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectOutgoingCalls(bundle)
                }
            }

            R.id.llMissed -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectMissedCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectMissedCalls(bundle)
                }
            }

            R.id.llRejected -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectRejectedCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectRejectedCalls(bundle)
                }
            }
            // The blocked tile never waits for an ad. It copies sAllBlocked and navigates at once,
            // inline, in the same way as the redirect helpers.
            R.id.llBlocked -> {
                AppApplication.sAnalyticsBlockedCalls = java.util.ArrayList()
                AppApplication.sAnalyticsBlockedCalls.addAll(AppApplication.sAllBlocked)
                bundle.putString("type", "blocked")
                bundle.putString("viewFor", "Call_History")
                bundle.putBoolean("isSingleScreen", true)
                mActivity!!.displayViewOther(17, bundle)
            }

            R.id.llUnknown -> {
                if (mActivity!!.mInterstitialAd != null) {
                    mClickItemName = "callHistory"
                    mHandler.postDelayed({ redirectUnknownCalls(bundle) },
                            TimeUnit.SECONDS.toMillis(1)
                    )
                } else {
                    redirectUnknownCalls(bundle)
                }
            }
        }
    }

    /**
     * Each new view is inflated before the toolbar and listeners are wired. count is set to 0 just
     * before getCalls, so every new view starts at count 1 and shows the shimmer if no calls are
     * loaded yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_home, container, false)
        setUpToolBar()
        binding.clLocalBackup.setOnClickListener(this)
        binding.clCloudBackup.setOnClickListener(this)
        binding.clAnalytics.setOnClickListener(this)
        binding.clCallHistory.setOnClickListener(this)
        binding.clContacts.setOnClickListener(this)
        binding.llAllCalls.setOnClickListener(this)
        binding.llIncoming.setOnClickListener(this)
        binding.llOutgoing.setOnClickListener(this)
        binding.llMissed.setOnClickListener(this)
        binding.llRejected.setOnClickListener(this)
        binding.llBlocked.setOnClickListener(this)
        binding.llUnknown.setOnClickListener(this)
        count = 0
        getCalls()
        return binding.root
    }

    /**
     * Releases the banner if one was ever created; the field itself is not cleared.
     */
    override fun onDestroy() {
        if (mAdmobBanneradView != null) {
            mAdmobBanneradView!!.destroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses only under the same subscriptionType check that onResume uses, so pause and
        // resume stay paired.
        if (mSession!!.subscriptionType == "") {
            if (mAdmobBanneradView != null) {
                mAdmobBanneradView!!.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause: the banner is resumed only under the same check.
        if (mSession!!.subscriptionType == "") {
            if (mAdmobBanneradView != null) {
                mAdmobBanneradView!!.resume()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Shown here and hidden in onStop, the activity's dial pad button is visible only while
        // this fragment is started.
        mActivity!!.binding.floatingDailopad.visibility = View.VISIBLE
        // A non-empty subscriptionType hides the banner container and destroys any banner view
        // every time the fragment starts.
        if (mSession!!.subscriptionType.isNotEmpty()) {
            binding.relAdmobBanner.visibility = View.GONE
            if (mAdmobBanneradView != null) {
                mAdmobBanneradView!!.destroy()
                mAdmobBanneradView!!.visibility = View.GONE
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mActivity!!.binding.floatingDailopad.visibility = View.GONE
    }

    override fun onAdsClosed(methodName: String?) {
        Bundle()
    }

    /**
     * Every toolbar item leads to the same place: displayViewOther with 4 and an empty bundle,
     * whichever view was tapped.
     */
    override fun onToolbarItemClick(view: View) {
        mActivity!!.displayViewOther(4, Bundle())
    }

}
