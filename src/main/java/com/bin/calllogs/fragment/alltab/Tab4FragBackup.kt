/*
 * Shows a backup tab with two cards, local and cloud, and sends clicks on them through the hosting
 * DashBoardActivity, which switches screens and then shows ads. The lifecycle callbacks show the
 * host's bottom tab bar and hide its dial pad. onAttach must run with that host first, because
 * every later callback dereferences mActivity with !!.
 */
package com.bin.calllogs.fragment.alltab

import android.os.Bundle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.BackupTab4Binding
import com.bin.calllogs.utils.AppSession

class Tab4FragBackup : Fragment(), View.OnClickListener {
    private var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null

    private lateinit var binding: BackupTab4Binding
    private var mSession: AppSession? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a DashBoardActivity host fills these fields; with any other host mActivity stays
        // null and the later !! calls throw.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication = context.application as AppApplication
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, so the bottom tabs come back and the dial pad hides
        // again after another screen changed them.
        mActivity!!.mBottomTabCard.visibility = View.VISIBLE
        mActivity!!.mDailPad.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.cvLocal -> {
                mActivity!!.displayViewOther(17, Bundle())
                mActivity!!.whenAdmobAdsShow()
            }

            R.id.cvCloud -> {
                // The cloud path differs from the local one only by this "type" extra and the
                // screen id handed to displayViewOther.
                val bund = Bundle().apply {
                    putString("type","cloud")
                }
                mActivity!!.displayViewOther(8, bund)
                mActivity!!.whenAdmobAdsShow()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.backup_tab4, container, false)
        binding.cvLocal.setOnClickListener(this)
        binding.cvCloud.setOnClickListener(this)
        // Runs on every view creation, after both cards have their listeners.
        mActivity!!.whenToShowReviewDailog()
        return binding.root

    }
}
