/*
 * Shows call statistics for one phone number. onCreateView reads the "number", "callerName" and
 * optional "showFor" arguments and scans the application-wide analytics call list for entries with
 * that number. It sorts the matches by direction, sums the incoming and outgoing durations, and
 * fills the bound views. The call, message and WhatsApp buttons, the toolbar callback and onStart
 * all go through the hosting DashBoardActivity. That activity is captured in onAttach, so these
 * paths need that host to be attached first.
 */
package com.bin.calllogs.fragment.analyser

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragTopCallerBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils

import java.net.URLEncoder
import java.util.Objects
import java.util.Random

import org.json.JSONObject

// Details of a single number from the top callers list
class FragTopCaller : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarCallback {

    /**
     * Assigned only in onCreateView, so touching it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragTopCallerBinding

    /**
     * Set only when the host is a DashBoardActivity, but it is dereferenced with !! in onClick,
     * onStart and onToolbarItemClick, so those need that host.
     */
    private var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    private var fragToolBar: ToolbarFragment? = null
    private var mSession: AppSession? = null
    /**
     * Starts as an empty Calls and ends as the last matching call from the scan in onCreateView,
     * so WhatsApp direction follows that last entry.
     */
    private var mSingleCalls: Calls? = null
    private var number: String? = ""
    private var callerName: String? = ""
    /**
     * Stays "" unless the arguments carry "showFor"; the value "Call History" selects the shared
     * avatar colour.
     */
    private var mShowFor: String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(context)
            mApplication =
                requireActivity().application as AppApplication
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            // number!! throws if the "number" argument was missing.
            R.id.ivCall -> mActivity!!.startCall(number!!)
            R.id.ivMessage -> {
                // The smsto URI addresses the number, and the body extra is a single space, so the
                // composer opens almost empty.
                val smsUri = Uri.parse("smsto:$number")
                val sendIntent = Intent(Intent.ACTION_SENDTO, smsUri)
                sendIntent.putExtra("sms_body", " ")
                startActivity(sendIntent)
            }
            R.id.ivWhats -> {
                val withCountryCode = number
                if (withCountryCode != null) {
                    // Compared case-insensitively, so the "Outgoing" value counted in the scan
                    // passes true here; every other direction, including missed, passes false.
                    if (mSingleCalls!!.dir.equals("outgoing", ignoreCase = true)) {
                       mActivity!!.openWhatsApp(withCountryCode, true)
                    } else {
                        mActivity!!.openWhatsApp(withCountryCode, false)
                    }
                }
            }
        }
    }


    private fun dialogCountryCode(phoneNumber: String) {
        val builder = AlertDialog.Builder(context)
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dailog_country_code, null)
        builder.setView(view)
        val dialog = builder.create()
         val rlMain = view.findViewById<LinearLayout>(R.id.linerMain)
        Objects.requireNonNull(dialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rlFirstView = view.findViewById<RelativeLayout>(R.id.relativeLayout)
        rlMain.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_background_inset)
        rlFirstView.background =
            ContextCompat.getDrawable(requireActivity(), R.drawable.dialog_header_background2)
        (rlFirstView.background as GradientDrawable).setColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.transparent
            )
        )
        // Get the TextViews
        val textViewCancel = view.findViewById<TextView>(R.id.textView31)
        val textViewContinue = view.findViewById<TextView>(R.id.textView36)
        val etCC = view.findViewById<EditText>(R.id.etCountryCode)
        val etPN = view.findViewById<EditText>(R.id.etPhoneNumber)

        etPN.setText(phoneNumber)
        etCC.setText("+" + Utils.getCountryDialCode(activity))

        // Set click listener for the cancel TextView
        textViewCancel.setOnClickListener {
            dialog.dismiss()
        }

        textViewContinue.setOnClickListener {

            val cc = etCC.text.toString()
            var holder = cc.trim { it <= ' ' }

            if (holder.contains("+")) {
                openWhats("$holder$phoneNumber")
            }else{
                openWhats("+$holder$phoneNumber")
            }

            dialog.dismiss()
        }

        dialog.show()


    }

    private fun openWhats(numberWithCC:String){
        try {
            val i = Intent("android.intent.action.VIEW")
            i.data = Uri.parse("whatsapp://send?phone=$numberWithCC&text=" + URLEncoder.encode(
                "",
                "UTF-8"
            ))
            startActivity(i)
        } catch (e: Exception) {
            try {
                val toast = Toast.makeText(
                    activity, getString(R.string.whatsapp_not_installed),
                    Toast.LENGTH_LONG
                )
                toast.show()
            } catch (ee: Exception) {
            }
        }
    }

    private fun setUpToolBar() {

        // Looks up the toolbar as a child fragment and registers this fragment as its callback, so
        // toolbar taps reach onToolbarItemClick.
        fragToolBar =
            childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        fragToolBar?.setUpToolBar(
            getString(R.string.top_caller_only),
            true,
            false,
            false,
            false,
            false,
            true
        )
        fragToolBar!!.setCallback(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_top_caller, container, false)

        // Without the key, mShowFor keeps "" and the avatar gets a random colour below.
        if (requireArguments().containsKey("showFor")) {
            mShowFor = requireArguments().getString("showFor")
        }

        // Reset so that onClick never sees a call left over from a previous view creation when the
        // scan finds no match.
        mSingleCalls = Calls()

        setUpToolBar()

        binding.ivCall.setOnClickListener(this)
        binding.ivMessage.setOnClickListener(this)
        binding.ivWhats.setOnClickListener(this)

        // getString returns null for missing keys; callerName null is later treated like an empty
        // name.
        callerName = requireArguments().getString("callerName")
        number = requireArguments().getString("number")

        val allCalls = ArrayList<Calls>()
        var totalDuration = 0L
        // Durations are summed as Int milliseconds, a type whose maximum is 2,147,483,647 ms,
        // about 24.8 days.
        var incomingDuration = 0
        var outgoingDuration = 0

        val incommingCalls = ArrayList<Calls>()
        val outgoingCalls = ArrayList<Calls>()
        val missedCalls = ArrayList<Calls>()
        val rejectedCall = ArrayList<Calls>()
        val notPickedUp = ArrayList<Calls>()
        val blockCalls = ArrayList<Calls>()


        // If the analytics list is empty, fill it from the stored call list
        if (AppApplication.sAnalyticsAllCalls.size == 0) {
            AppApplication.sAnalyticsAllCalls.addAll(AppApplication.sAllCallRoomDataBase)
        }

        // Matching is exact string equality, with no normalisation, unlike the contact lookup
        // further down.
        for (call in AppApplication.sAnalyticsAllCalls.iterator()) {
            if (number == call.phNumber) {
                mSingleCalls = call
                allCalls.add(mSingleCalls!!)
                // Only the "Incomming" spelling is matched case-insensitively; the other
                // directions need an exact case. A blank duration adds nothing, and a non-numeric
                // one makes toInt throw NumberFormatException out of onCreateView.
                if (mSingleCalls!!.dir != null && mSingleCalls!!.dir.equals("Incomming", ignoreCase = true)) {
                    incommingCalls.add(mSingleCalls!!)
                    if (mSingleCalls!!.callDurationInMilliSeconds != "") {
                        incomingDuration += mSingleCalls!!.callDurationInMilliSeconds!!.toInt()
                    }
                } else if (mSingleCalls!!.dir != null && mSingleCalls!!.dir == "Outgoing") {
                    // An outgoing call is always counted as outgoing and also as not picked up
                    // when its duration is "0" or "". For example, durations "0", "" and "120000"
                    // give outgoing 3, not picked up 2 and outgoing duration 120000.
                    outgoingCalls.add(mSingleCalls!!)
                    if (mSingleCalls!!.callDurationInMilliSeconds != "") {
                        if (mSingleCalls!!.callDurationInMilliSeconds == "0") {
                            notPickedUp.add(mSingleCalls!!)
                        } else {
                            outgoingDuration += mSingleCalls!!.callDurationInMilliSeconds!!.toInt()
                        }
                    } else {
                        notPickedUp.add(mSingleCalls!!)
                    }

                } else if (mSingleCalls!!.dir != null && mSingleCalls!!.dir == "Missed") {
                    // Missed, rejected and blocked calls are counted without duration, so they
                    // never add to the total time.
                    missedCalls.add(mSingleCalls!!)
                } else if (mSingleCalls!!.dir == "Rejected") {
                    rejectedCall.add(mSingleCalls!!)
                } else if (mSingleCalls!!.dir == "Blocked")
                    blockCalls.add(mSingleCalls!!)
            }
        }

        binding.tvNumber.text = number.toString()

        // The Int sum is formed before widening to Long. For example, 60000 incoming plus 30000
        // outgoing gives 90000 ms.
        totalDuration = (incomingDuration + outgoingDuration).toLong()
        // Counts every match, including calls whose direction fits no bucket, so it can exceed the
        // sum of the shown counts.
        binding.tvTotalCalls.text = allCalls.size.toString()
        binding.tvTotalDuration.text = Utils.calculateTime(totalDuration)

        binding.tvIncomingCount.text = incommingCalls.size.toString()
        binding.tvIncomingDuration.text = Utils.calculateTime(incomingDuration.toLong())

        binding.tvOutgoingCount.text = outgoingCalls.size.toString()
        binding.tvOutDuration.text = Utils.calculateTime(outgoingDuration.toLong())

        binding.tvMissedCount.text = missedCalls.size.toString()

        binding.tvNotPickedCount.text = notPickedUp.size.toString()
        binding.tvRejectedCount.text = rejectedCall.size.toString()

        if (mShowFor == "Call History") {
            // For Call History, reuse the application's shared color
            val backgroundIcon = binding.tvNameSymbol.background
            // randomStr must be a colour string Color.parseColor accepts, or this throws
            // IllegalArgumentException.
            backgroundIcon.setTint(Color.parseColor(mApplication!!.randomStr))
        } else {
            //  Generate a Random Color from Colors-Array
            val colorArray = requireActivity().resources.getStringArray(R.array.colors)
            // A new Random on each view creation means the avatar colour can change whenever the
            // view is rebuilt; an empty colours array would make nextInt throw.
            val randomIndex = Random().nextInt(colorArray.size)
            val randomColor = colorArray[randomIndex]
            val backgroundIcon = binding.tvNameSymbol.background
            backgroundIcon.setTint(Color.parseColor(randomColor))
        }

        // The contact map is keyed by the normalised number. A found contact name replaces
        // callerName, and an entry without "callerName" shows unknown even when the argument
        // supplied a name.
        if (AppApplication.sContactHashmap.size > 0) {
            try {
                val jObj: JSONObject? = AppApplication.sContactHashmap[UtilityKotlin.normalizePhoneNumber(number!!)]
                if (jObj != null) {
                    if (jObj.has("callerName")) {
                        callerName = jObj.optString("callerName")
                        binding.tvName.text = jObj.optString("callerName")
                    } else {
                        binding.tvName.text = getString(R.string.unknown)
                    }
                } else {
                    // With no contact entry, the name passed in the arguments is used, and a null
                    // or empty one falls back to unknown.
                    if (callerName == null || callerName == "") {
                        binding.tvName.text = getString(R.string.unknown)
                    } else {
                        binding.tvName.text = callerName.toString()
                    }

                }
            } catch (ignored: Exception) {
                // Any exception during the lookup, including from normalisation, shows unknown
                // instead of failing the view.
                binding.tvName.text = getString(R.string.unknown)
            }
        } else {
            if (callerName == null || callerName == "") {
                binding.tvName.text = getString(R.string.unknown)
            } else {
                binding.tvName.text =
                    "" + callerName
            }
        }


        // The initial uses callerName after any contact override. "Anna" gives "A", a
        // one-character name is shown whole, and a null or empty one shows the u string. When the
        // contact entry lacked a name, the label says unknown but the initial still comes from the
        // argument name.
        if (callerName == null || callerName == "") {
            binding.tvNameSymbol.text = getString(R.string.u)
        } else {
            if (callerName!!.length > 1) {
                binding.tvNameSymbol.text = "" + callerName!![0]
            } else {
                binding.tvNameSymbol.text = callerName
            }

        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the activity's card each time this fragment starts; nothing here shows it again.
        mActivity!!.binding.cvCard.visibility = View.GONE
    }

    /**
     * Only the relMore item is handled, opening the activity's info dialog with the top-caller
     * text; other toolbar ids are ignored.
     */
    override fun onToolbarItemClick(view: View) {
        when (view.id) {
            R.id.relMore -> mActivity!!.infoDialog(
                getString(R.string.info), getString(
                    R.string.top_caller
                )
            )
        }
    }
}
