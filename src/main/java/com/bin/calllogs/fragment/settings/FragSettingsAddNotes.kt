/*
 * A settings screen that chooses which calls (all, incoming, outgoing, missed or never) lead to
 * adding a note tag, and whether that tag is shown as a notification or as a popup. onCreateView
 * reads both choices from AppSession and checks the matching radio buttons. The popup style needs
 * the draw-over-other-apps permission, so loading, changing the call type and pressing continue
 * can all open a dialog that leads to the system overlay settings. onAttach must run first,
 * because it supplies the session that onCreateView dereferences with !!. Continue writes both
 * choices back to the session, pops this screen and shows a toast.
 */
package com.bin.calllogs.fragment.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.databinding.FragSettingsAddnotesBinding
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession

class FragSettingsAddNotes : Fragment(), View.OnClickListener {

    private lateinit var binding: FragSettingsAddnotesBinding
    private var mActivity: DashBoardActivity? = null
    private var fragToolBar: ToolbarFragment? = null
    /**
     * Set only when the host is a DashBoardActivity; under any other host it stays null and
     * onCreateView throws.
     */
    var mSession: AppSession? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragSettingsAddnotesBinding.inflate(layoutInflater)
        setUpToolBar()

        // A stored value other than these two leaves neither style button checked, and then
        // showPermissionDialog does not return early.
        if (mSession!!.addNotesTagViewType == "notification") {
            binding.radioUi1.isChecked = true
        } else if (mSession!!.addNotesTagViewType == "popup") {
            binding.radioUi2.isChecked = true
        }

        if (mSession!!.addNotesType == "all") {
            binding.radio1.isChecked = true
            // No call type except "never" can prompt on load, and showPermissionDialog itself
            // skips the prompt when the notification style is checked.
            if (!isOverlayPermissionGranted()) {
                showPermissionDialog()
            }
        } else if (mSession!!.addNotesType.equals("Incomming", ignoreCase = true)) {
            binding.radio2.isChecked = true
            if (!isOverlayPermissionGranted()) {
                showPermissionDialog()
            }
        } else if (mSession!!.addNotesType == "Outgoing") {
            binding.radio3.isChecked = true
            if (!isOverlayPermissionGranted()) {
                showPermissionDialog()
            }
        } else if (mSession!!.addNotesType == "Missed") {
            binding.radio4.isChecked = true
            if (!isOverlayPermissionGranted()) {
                showPermissionDialog()
            }
        } else if (mSession!!.addNotesType == "never") {
            binding.radio5.isChecked = true
        }

        // radio Group One
        binding.radioGroup1.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Each call type except radio5 checks for the popup style and a missing
                // permission, so choosing "never" never prompts.
                R.id.radio1 -> {
                    if (binding.radioUi2.isChecked && !isOverlayPermissionGranted()) {
                        showPermissionDialog()
                    }
                }
                R.id.radio2 -> {
                    if (binding.radioUi2.isChecked && !isOverlayPermissionGranted()) {
                        showPermissionDialog()
                    }
                }
                R.id.radio3 -> {
                    if (binding.radioUi2.isChecked && !isOverlayPermissionGranted()) {
                        showPermissionDialog()
                    }
                }
                R.id.radio4 -> {
                    if (binding.radioUi2.isChecked && !isOverlayPermissionGranted()) {
                        showPermissionDialog()
                    }
                }
            }
        }

        binding.tvContinue.setOnClickListener(this)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the dashboard's bottom tabs and dial pad while this screen is shown; nothing in
        // this class makes them visible again.
        mActivity!!.mBottomTabCard.visibility = View.GONE
        mActivity!!.mDailPad.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = mActivity?.let { AppSession.getInstance(it) }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvContinue -> {
                // The notification style needs no overlay permission and saves at once. With
                // popup, nothing is saved until the permission is granted; until then each tap
                // reopens the dialog.
                if (binding.radioUi1.isChecked) {
                    saveSettings()
                } else if (!isOverlayPermissionGranted()) {
                    showPermissionDialog()
                } else {
                    saveSettings()
                }
            }
        }
    }

    private fun isOverlayPermissionGranted(): Boolean {
        return Settings.canDrawOverlays(requireActivity())
    }

    private fun showPermissionDialog() {
        // This guard lets callers invoke the dialog without first checking the style themselves.
        if (binding.radioUi1.isChecked) {
            return
        }
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.display_over_other_apps))
            .setMessage(getString(R.string.this_functionality_require))
            .setPositiveButton(
                getString(R.string.grant_permission)
            ) { dialog: DialogInterface?, which: Int ->
                lunchDisplayOverPermission()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun lunchDisplayOverPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + requireActivity().packageName)
        )
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back
        // stack and the recents list. Returning does not re-check the permission, so the user must
        // tap continue again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.putExtra("package", requireActivity().packageName)
        startActivity(intent)
    }

    private fun setUpToolBar() {
        // The toolbar is a child fragment found by id; if it is missing, no title is set.
        fragToolBar =
            childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?

        if (fragToolBar != null) {
            val title: String = getString(R.string.settings_add_notes_tags)
            fragToolBar!!.setUpToolBar(title, true, false, false, false, false, false)
        }
    }

    private fun saveSettings() {
        // When no call-type button is checked, the stored type is left unchanged; the style below
        // works the same way.
        if (binding.radio1.isChecked) {
            mSession!!.setAddNotesType("all")
        } else if (binding.radio2.isChecked) {
            mSession!!.setAddNotesType("Incomming")
        } else if (binding.radio3.isChecked) {
            mSession!!.setAddNotesType("Outgoing")
        } else if (binding.radio4.isChecked) {
            mSession!!.setAddNotesType("Missed")
        } else if (binding.radio5.isChecked) {
            mSession!!.setAddNotesType("never")
        }

        if (binding.radioUi1.isChecked) {
            mSession!!.setAddNotesTagViewType("notification")
        } else if (binding.radioUi2.isChecked) {
            mSession!!.setAddNotesTagViewType("popup")
        }
        // popBackStack is asynchronous, so the activity is still attached when the toast below
        // calls requireActivity.
        requireActivity().supportFragmentManager.popBackStack()
        Toast.makeText(
            requireActivity(),
            getString(R.string.saved_successfully),
            Toast.LENGTH_SHORT
        ).show()
    }
}
