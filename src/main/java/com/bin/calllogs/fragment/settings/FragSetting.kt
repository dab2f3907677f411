/*
 * Shows a settings screen inside DashBoardActivity and lets the user change the time format, theme
 * and SIM filter, open the language screen, or go to other dashboard screens. onAttach takes the
 * host activity and its AppSession, and onCreateView fills each row label from that session.
 * onClick routes each row tap to a dialog, an activity launch or a call on the host. The dialogs
 * write the choice back to AppSession and update the row labels through the shared binding. The
 * host must be a DashBoardActivity, because every later step uses mSession and mActivity with !!.
 */
package com.bin.calllogs.fragment.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.activty.LanguageSupportActivity
import com.bin.calllogs.databinding.FragSettBinding
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.CustomAnalyticsTracker
import com.bin.calllogs.utils.UtilityKotlin

import java.util.Objects

@Suppress("DEPRECATION")
class  FragSetting : Fragment(), View.OnClickListener{

    /**
     * Set in onCreateView; the dialog listeners also write row labels through it, so they rely on
     * the view having been created first.
     */
    private lateinit var binding: FragSettBinding
    /**
     * Set only in onAttach when the host is a DashBoardActivity; otherwise it stays null and the
     * first mSession!! in onCreateView throws.
     */
    var mSession: AppSession? = null
    /**
     * Holds "12hr" or "24hr" for the open time dialog; Save compares it with "24hr".
     */
    private var mSelectedTime:String="12hr"
    private var mActivity: DashBoardActivity? = null
    private var fragToolBar: ToolbarFragment? = null
    /**
     * Uses the mixed-case values "Both", "SIM1" and "SIM2"; it is lowercased only when written to
     * the session.
     */
    private var mSelectedSIM:String="Both"
    /**
     * Written as "1", "2" or "3" by popupSIM's radio listener, and only when popupSIM gets the
     * argument "defaultScreens".
     */
    private var mSelectedDefualtScreen:String="dashboard"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession=AppSession.getInstance(mActivity!!);
        }
    }

    /**
     * A new tracker is made on each click, and only the time, theme, language and clear-data rows
     * report a click; SIM, backup and call-notes taps are not tracked.
     */
    override fun onClick(v: View?) {
        var customAnalyticsTracker=CustomAnalyticsTracker()

        when(v?.id){
            R.id.rlTimeFormat->{
                customAnalyticsTracker.clickCountAnalytics("rlTimeFormat", "Time Format", "", requireActivity())
                popupTimeAndTheme("timeFormat")
            }
            R.id.rlTheme->{
                customAnalyticsTracker.clickCountAnalytics("rlTheme", "Theme Change", "", requireActivity())
                popupTimeAndTheme("theme")
            }

            R.id.rlLanguage->{
                customAnalyticsTracker.clickCountAnalytics("rlLanguage", "Language Change", "", requireActivity())
                // tvLanguage is only set in onCreateView, so a language change shows on this row
                // once the view is created again.
                val `is` = Intent(requireActivity(), LanguageSupportActivity::class.java)
                startActivity(`is`)
            }
            R.id.rlSim->{
                popupSIM("sim")
            }
            R.id.rlBackup->{
                // Hands navigation to the host with an empty Bundle; the fragment does nothing
                // more afterwards.
                mActivity!!.displayViewOther(21, Bundle());
            }
            R.id.rlAddCallNotes->{
                mActivity!!.displayViewOther(15, Bundle());
            }
            R.id.rlClearData->{
                customAnalyticsTracker.clickCountAnalytics("rlClearData", "Clear Data", "", requireActivity())
                // The session is cleared only when the user confirms in the popup.
                mActivity!!.popupConfirmRemoveAccount();
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_sett, container, false)
        setUpToolBar()
        binding.rlTimeFormat.setOnClickListener(this)
        binding.rlTheme.setOnClickListener(this)
        binding.rlSim.setOnClickListener(this)
        binding.rlLanguage.setOnClickListener(this)
        binding.rlClearData.setOnClickListener(this)
        binding.rlBackup.setOnClickListener(this)
        binding.rlAddCallNotes.setOnClickListener(this)

        // Only "dark" and "light" get their own label; any other stored value, such as "system",
        // shows the automatic label.
        val mSharedPreferences = mSession!!.getTheme()
        if (mSharedPreferences == "dark") {
            binding.tvTheme.setText(getString(R.string.dark))
        } else if (mSharedPreferences == "light"){
            binding.tvTheme.setText(getString(R.string.light))
        }else{
            binding.tvTheme.setText(getString(R.string.automatic_phone_default_theme))
        }

        // The time row reads the boolean flag, not the "12hr"/"24hr" strings that the dialog uses.
        if(mSession!!.getHas24HoursFormat()){
            binding.tvHours.setText(getString(R.string._24_hours))
        }else{
            binding.tvHours.setText(getString(R.string._12_hours))
        }
        // The stored language value is shown as it is, without a string lookup.
        binding.tvLanguage.setText(mSession!!.defaultAppLang)
        // Only "sim1" and "sim2" are matched exactly; any other stored value shows the "both"
        // label.
        if (mSession!!.getSIM().equals("sim1")) {
            binding.tvSelectedSim.setText(getString(R.string.sim1))
        }else if(mSession!!.getSIM().equals("sim2")){
            binding.tvSelectedSim.setText(getString(R.string.sim2))
        }else{
            binding.tvSelectedSim.setText(getString(R.string.both))
        }

        return binding.getRoot()
    }

    private fun setUpToolBar(){
        // The toolbar is a child fragment from the layout; if it isn't found, the title setup is
        // skipped.
        fragToolBar = childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (fragToolBar!=null) {
            fragToolBar!!.setUpToolBar(getString(R.string.settings), true, false, false, false, false, false)
        }
    }

    /**
     * Serves two dialogs from one layout: the argument "timeFormat" gives the two-option time
     * picker, and any other string gives the three-option theme picker.
     */
    private fun popupTimeAndTheme(mBtSelectedHour:String){
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater: LayoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialog_hours_format, null)
        dialogBuilder.setView(dialogView)
        val alert = dialogBuilder.create()
        val btCancel = dialogView.findViewById<Button>(R.id.btCancel)
        val btSave = dialogView.findViewById<Button>(R.id.btSave)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val tvDescription = dialogView.findViewById<TextView>(R.id.tvDescription)
        val radio0 = dialogView.findViewById<RadioButton>(R.id.radio0)
        val radio1 = dialogView.findViewById<RadioButton>(R.id.radio1)
        val radio2 = dialogView.findViewById<RadioButton>(R.id.radio2)
        val linerMain = dialogView.findViewById<LinearLayout>(R.id.linerMain)
        val relativeLayout = dialogView.findViewById<RelativeLayout>(R.id.relativeLayout)
        val rdGroup = dialogView.findViewById<RadioGroup>(R.id.rdGroup)

        // Clears the window's default background so that only the layout's own drawables set below
        // are visible.
        if (alert != null) {
            Objects.requireNonNull(alert.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        linerMain.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset))
        relativeLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_header_background))
        // The cast needs dialog_header_background to be a shape drawable; it is recoloured with
        // colorToolbar.
        val shape = relativeLayout.background as GradientDrawable
        shape.setColor(ContextCompat.getColor(requireActivity(), R.color.colorToolbar))

        // Read before any radio click can change the session, so Cancel can put back the value the
        // dialog opened with.
        val mWas24Hours = mSession!!.getHas24HoursFormat()
        if(mBtSelectedHour.equals("timeFormat")){
            radio0.visibility=View.GONE
            tvTitle.text = getString(R.string.select_time_format)
            tvDescription.text = getString(R.string.this_time)
            radio1.text = getString(R.string._12_hours)
            radio2.text = getString(R.string._24_hours)
            // The dialog preselects from the session and sets mSelectedTime to match.
            if(mSession!!.getHas24HoursFormat()){
                radio2.isChecked=true
                mSelectedTime="24hr"
            }else{
                radio1.isChecked=true
                mSelectedTime="12hr"
            }
        }else{
            // In theme mode radio0 stands for the automatic/system theme, radio1 for light and
            // radio2 for dark.
            radio0.visibility=View.VISIBLE
            tvTitle.text = getString(R.string.select_theme2)
            tvDescription.text = getString(R.string.theme_dec)
            radio1.text = getString(R.string.light)
            radio2.text = getString(R.string.dark)

            val mSharedPreferences = mSession!!.getTheme()
            if (mSharedPreferences == "dark") {
                radio2.isChecked = true
            } else if (mSharedPreferences == "light"){
                radio1.isChecked=true
            }else{
                radio0.isChecked=true
            }
        }

        // Each listener checks its own button and clears the other two, so only one stays checked;
        // Save then reads that one through rdGroup.
        radio0.setOnClickListener(View.OnClickListener {
            radio0.isChecked=true
            radio1.isChecked=false
            radio2.isChecked=false
        })

        radio1.setOnClickListener(View.OnClickListener {
            radio0.isChecked=false
            radio1.isChecked=true
            radio2.isChecked=false
            // In time-format mode a click stores the format and updates tvHours straight away.
            // Save writes the same value again, and Cancel restores the value stored when the dialog opened.
            if(mBtSelectedHour.equals("timeFormat")) {
                mSelectedTime="12hr"
                binding.tvHours.text=getString(R.string._12_hours)
                mSession!!.setHas24HoursFormat(false)
            }

        })
        radio2.setOnClickListener(View.OnClickListener {
            radio0.isChecked=false
            radio2.isChecked=true
            radio1.isChecked=false
            if(mBtSelectedHour.equals("timeFormat")) {
                binding.tvHours.text=getString(R.string._24_hours)
                mSelectedTime="24hr"
                mSession!!.setHas24HoursFormat(true)
            }
        })

        // In theme mode Cancel only dismisses, because theme clicks write nothing until Save.
        btCancel.setOnClickListener{
            if(mBtSelectedHour.equals("timeFormat")) {
                mSession!!.setHas24HoursFormat(mWas24Hours)
                binding.tvHours.text=getString(if(mWas24Hours) R.string._24_hours else R.string._12_hours)
            }
            alert.dismiss()
        }

        btSave.setOnClickListener{
                 // In time-format mode, Save stores 24-hour only when mSelectedTime is "24hr".
                 // Opening the time dialog sets that field from the session, and the radio1 and
                 // radio2 click listeners change it.
                 if(mBtSelectedHour.equals("timeFormat")) {
                mSession!!.setHas24HoursFormat(mSelectedTime.equals("24hr"))
            }else{
                // Starts as "system", and the else branch also covers radio0 or no selection (-1).
                // For example, a checked radio2 sets the label to dark and the mode to "dark".
                var mThemeMode="system"
                when (rdGroup.getCheckedRadioButtonId()) {
                    R.id.radio1-> {
                        binding.tvTheme.text = getString(R.string.light)
                        mThemeMode="light"
                    }
                    R.id.radio2-> {
                        binding.tvTheme.text = getString(R.string.dark)
                        mThemeMode="dark"
                    }
                    else-> {
                        binding.tvTheme.text = getString(R.string.automatic_phone_default_theme)
                        mThemeMode="system"
                    }
                }
                // The theme is applied first and the mode is then written to the session.
                UtilityKotlin.applyAppTheme(mThemeMode, mSession!!)
               mSession!!.setTheme(mThemeMode);
            }
            alert.dismiss()
        }

        alert.show()
    }


    /**
     * onClick passes "sim", so in the shown code the listener below always takes its SIM branches.
     */
    private fun popupSIM(value:String){
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater: LayoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.popup_sim_format, null)
        dialogBuilder.setView(dialogView)
        val alert = dialogBuilder.create()
        val btCancel = dialogView.findViewById<Button>(R.id.btCancel)
        val btSave = dialogView.findViewById<Button>(R.id.btSave)
        val radioGroupSIM = dialogView.findViewById<RadioGroup>(R.id.radioGroupSIM)
        val linerMain = dialogView.findViewById<LinearLayout>(R.id.linerMain)
        val relativeLayout = dialogView.findViewById<RelativeLayout>(R.id.relativeLayout)
        val radio1 = dialogView.findViewById<RadioButton>(R.id.radio1)
        val radio2 = dialogView.findViewById<RadioButton>(R.id.radio2)
        val radio3 = dialogView.findViewById<RadioButton>(R.id.radio3)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val tvDescription = dialogView.findViewById<TextView>(R.id.tvDescription)

        if (alert != null) {
            Objects.requireNonNull(alert.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        linerMain.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset))
        relativeLayout.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_header_background))
        val shape = relativeLayout.background as GradientDrawable
        shape.setColor(ContextCompat.getColor(requireActivity(), R.color.colorToolbar))

        tvTitle.text = getString(R.string.select_sim)
        tvDescription.setText(getString(R.string.this_sim))
        radio1.text = getString(R.string.both)
        radio2.text = getString(R.string.sim1)
        radio3.text = getString(R.string.sim2)
        // Stored "sim1" checks radio2, "sim2" checks radio3, and any other value, such as "both",
        // checks radio1.
        if (mSession!!.getSIM().equals("sim1")) {
            radio2.isChecked=true
            mSelectedSIM="SIM1"
        }else if(mSession!!.getSIM().equals("sim2")){
            radio3.isChecked=true
            mSelectedSIM="SIM2"
        }else{
            radio1.isChecked=true
            mSelectedSIM="Both"
        }

        // Tracks the selection as it changes; for example, checking radio3 with value "sim" sets
        // mSelectedSIM to "SIM2".
        radioGroupSIM.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio1-> {
                    if(value=="defaultScreens") {
                        mSelectedDefualtScreen="1"
                    }else{
                        mSelectedSIM="Both"
                    }
                }
                R.id.radio2-> {
                    if(value=="defaultScreens") {
                        mSelectedDefualtScreen="2"
                    }else{
                        mSelectedSIM="SIM1"
                    }
                }
                R.id.radio3-> {
                    if(value=="defaultScreens") {
                        mSelectedDefualtScreen="3"
                    }else{
                        mSelectedSIM="SIM2"
                    }
                }
            }
        }

        btCancel.setOnClickListener{
            alert.dismiss()
        }

        // mSelectedSIM is set from the stored SIM when the dialog opens.
        // Save writes it even if no radio changed in this dialog.
        btSave.setOnClickListener{
            alert.dismiss()
            // stored SIM values are compared in lower case ("sim1", "sim2")
            mSession!!.setSIM(mSelectedSIM.lowercase())
            // The label is set from the value just stored: "SIM2" is stored as "sim2" and shows
            // the sim2 label, while "Both" becomes "both" and falls to the else branch.
            if (mSession!!.getSIM().equals("sim1")) {
                binding.tvSelectedSim.setText(getString(R.string.sim1))
            }else if(mSession!!.getSIM().equals("sim2")){
                binding.tvSelectedSim.setText(getString(R.string.sim2))
            }else{
                binding.tvSelectedSim.setText(getString(R.string.both))
            }
        }
        alert.show()
    }

    override fun onStart() {
        super.onStart()
        // Hides the host's bottom tab card and dial pad each time this fragment starts; this needs
        // mActivity to have been set in onAttach.
        mActivity!!.mBottomTabCard.visibility = View.GONE
        mActivity!!.mDailPad.setVisibility(View.GONE)
    }

}
