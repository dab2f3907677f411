/*
 * Builds the More tab, a list of rows whose clicks open settings, the subscription screen, email,
 * sharing, rating, a privacy page or the system flow for making this app the default dialer. Most
 * actions are delegated to the host DashBoardActivity captured in onAttach, so attaching to that
 * host must come before onCreateView, onStart and any click. The fragment itself is the single
 * click listener, and onClick dispatches by view id. The default-dialer request uses RoleManager
 * from Android 10 onward and the older TelecomManager intent below that.
 */
package com.bin.calllogs.fragment.alltab

import android.annotation.SuppressLint
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.SubscriptionActivity
import com.bin.calllogs.databinding.FragMoreBinding
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.CustomAnalyticsTracker

class Tab5FragMore : Fragment(), View.OnClickListener {
    private var mActivity: DashBoardActivity? = null
    var mSession: AppSession? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a DashBoardActivity host sets mActivity and mSession; otherwise they stay null and
        // the !! calls below throw.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
        }
    }

    override fun onStart() {
        super.onStart()
        // Repeated on every start so the bottom tabs show and the dial pad hides even if another
        // screen changed them.
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        mActivity!!.mDailPad.visibility = View.GONE
    }

    private lateinit var binding: FragMoreBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_more, container, false)
        binding.rlSettings.setOnClickListener(this)
        binding.rlHelp.setOnClickListener(this)
        binding.rlSuggestion.setOnClickListener(this)
        binding.rlBugsReport.setOnClickListener(this)
        binding.rlShare.setOnClickListener(this)
        binding.rlRate.setOnClickListener(this)
        binding.rlPrivacy.setOnClickListener(this)
        binding.rlSubscription.setOnClickListener(this)
        binding.rlDefaultDailer.setOnClickListener(this)
        // The version label comes from a fixed literal, not from the installed package info.
        binding.tvVersion.text = "1.3.8"
        mActivity!!.whenToShowReviewDailog()
        return binding.root

    }


    @SuppressLint("InlinedApi")
    fun launchSetDefaultDialerIntent() {
        // RoleManager exists only from API 29 (Q), so earlier versions use the telecom
        // change-dialer intent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = requireActivity().getSystemService(RoleManager::class.java)
            //check if the app is having dialer role
            if (roleManager!!.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                // A request is made only when the device offers the dialer role and the app does
                // not hold it yet; otherwise the call does nothing. Both paths use request code
                // 1001.
                if (!roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                    val roleRequestIntent: Intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                    startActivityForResult(roleRequestIntent, 1001)
                }
            }
        } else {
            // The extra names this app's own package, so the system dialog proposes it as the new
            // default.
            val changeDialer = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, requireActivity().packageName)

            try {
                // Trigger the change default Dialer system dialog
                startActivityForResult(changeDialer, 1001)
            } catch (s: Exception) {

            }
        }
    }

    override fun onClick(view: View?) {
        // A null view matches no branch, so the click is ignored.
        when (view?.id) {
            R.id.rlSettings -> {
                mActivity!!.displayViewOther(20, Bundle())

            }
            R.id.rlSubscription -> {
                // Logs the click with this label and screen name before opening
                // SubscriptionActivity.
                CustomAnalyticsTracker().clickCountAnalytics("rlSubscription","Subscription Screen","",requireActivity())

                val ii = Intent(requireActivity(), SubscriptionActivity::class.java)
                // The slide animation is set before startActivity.
                requireActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                startActivity(ii)
            }
            R.id.rlHelp -> {
                  // Help, suggestions and bug reports all go through sendEmail and differ only by
                  // the string resource passed.
                  mActivity!!.sendEmail(getString(R.string.help))
            }
            R.id.rlSuggestion -> {
                mActivity!!.sendEmail(getString(R.string.suggestions))

            }


            R.id.rlBugsReport -> {
                mActivity!!.sendEmail(getString(R.string.bugs_report))

            }

            R.id.rlShare -> {
                mActivity!!.shareApp()

            }
            R.id.rlRate -> {
                mActivity!!.rateMyAppDailog()
            }

            R.id.rlPrivacy -> {
                // If no app can open the link, the ActivityNotFoundException is caught and nothing
                // is shown.
                try {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-privacy.example/privacy.html"))
                    startActivity(browserIntent)

                } catch (_: ActivityNotFoundException) {
                }
            }
            R.id.rlDefaultDailer -> {
                launchSetDefaultDialerIntent()

            }

        }

    }

}
