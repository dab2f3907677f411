/*
 * Shows the details of one call, picked out of the shared AppApplication.sAnalyticsAllCalls list
 * by the duration string passed in the arguments, and lets the user call, text or open WhatsApp
 * for its number. onCreateView does all the work. It scans the list for a matching call and fills
 * in the number, type, date, time and duration. It then takes the display name from the contact
 * map when it has one, and finally derives a one-letter avatar. The fragment expects a
 * DashBoardActivity host, because the click, toolbar and onStart handlers dereference mActivity
 * with !!.
 */
package com.bin.calllogs.fragment.analyser

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragLongestCallBinding
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import org.json.JSONObject
import java.util.Random

class FragLongestCall : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarCallback {
    private lateinit var binding: FragLongestCallBinding
    /**
     * Phone number of the matched call; it stays empty when no call matches, and the call, SMS and
     * WhatsApp buttons then act on an empty number.
     */
    var number = ""

    private var fragToolBar: ToolbarFragment? = null
    private var mSession: AppSession? = null
    private var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null


    private fun setUpToolBar() {
        // The toolbar is a child fragment found by its frame id, so the layout must already be
        // inflated; the !! on the next lines throws if that child is absent.
        fragToolBar =
            childFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        fragToolBar?.setUpToolBar(
            getString(R.string.longest_call_duration),
            true, false, false, false, false, true
        )
        fragToolBar!!.setCallback(this@FragLongestCall)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // For any other host, mActivity, mSession and mApplication stay null.
        if (context is DashBoardActivity) {
            mActivity = context
            mSession = AppSession.getInstance(mActivity)
            mApplication = requireActivity().getApplication() as AppApplication
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivCall -> {
                mActivity!!.startCall(number)
            }

            R.id.ivMessage -> {
                // The smsto: scheme with ACTION_SENDTO opens an SMS app addressed to the number,
                // with a body of a single space.
                val smsUri: Uri = Uri.parse("smsto:$number")
                val intent = Intent(Intent.ACTION_SENDTO, smsUri)
                intent.putExtra("sms_body", " ")
                startActivity(intent)
            }

            R.id.ivWhats -> {
                mActivity!!.openWhatsApp(number, false)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_longest_call, container, false)
        setUpToolBar()
        binding.ivCall.setOnClickListener(this@FragLongestCall)
        binding.ivMessage.setOnClickListener(this@FragLongestCall)
        binding.ivWhats.setOnClickListener(this@FragLongestCall)

        // requireArguments throws when the fragment has no bundle; the duration is matched by
        // exact string equality against callDurationInMilliSeconds.
        val bundle = requireArguments()
        val duration = bundle.getString("duration")
        var name = ""
        if (AppApplication.sAnalyticsAllCalls.size > 0) {
            // Every call with that duration overwrites the views in turn. The loop stops at the
            // first match whose callerName is non-null and non-empty, so with no such match the
            // last matching call's details stay on screen.
            for (lastCallItem in AppApplication.sAnalyticsAllCalls.indices) {
                if (AppApplication.sAnalyticsAllCalls[lastCallItem].callDurationInMilliSeconds.equals(
                        duration
                    )
                ) {
                    binding.tvNumber.text = AppApplication.sAnalyticsAllCalls[lastCallItem].phNumber
                    number = AppApplication.sAnalyticsAllCalls[lastCallItem].phNumber
// get call type
                    if (AppApplication.sAnalyticsAllCalls[lastCallItem].dir.equals(
                            "Incomming",
                            true
                        )
                    ) {
                        binding.tvCallType.text = getString(R.string.incoming)
                    } else {
                        binding.tvCallType.text = AppApplication.sAnalyticsAllCalls[lastCallItem].dir
                    }
// get call time
                    val splitTime = AppApplication.sAnalyticsAllCalls[lastCallItem].callDayTime?.split(" ")?.dropLastWhile { it.isEmpty() }?.toTypedArray()

                    binding.tvDate.text =
                        splitTime!![0] + " " + (splitTime[1]) + " " + splitTime[2]
                    binding.tvTime.text = splitTime[3] + " " + splitTime[4]
// get duration
                    binding.tvDutation.text = Utils.calculateTime(
                        AppApplication.sAnalyticsAllCalls[lastCallItem].callDurationInMilliSeconds.toLong())
                    // A null callerName makes !! throw; the catch moves on to the next call and
                    // leaves name unchanged.
                    try {
                        name = AppApplication.sAnalyticsAllCalls[lastCallItem].callerName!!
                    }catch (e:Exception){
                        continue
                    }
                    // stop at the first matching call that has a caller name
                    if (name != "") break
                }
            }
        }
        // Rewrites the number view from the field, which is empty when nothing matched.
        binding.tvNumber.text = number


        val color = requireActivity().resources.getStringArray(R.array.colors)
        // Picks a random entry of the colors array each time the view is created and tints the
        // avatar background with it; each entry must be parseable by Color.parseColor.
        val randomForeColorName = color[Random().nextInt(color.size)]
        binding.tvNameSymbol.background.setTint(Color.parseColor(randomForeColorName))

        if (AppApplication.sContactHashmap.size > 0) {
            try {

                // Contacts are keyed by the normalized number, so the lookup normalizes first; any
                // exception in this block falls back to the unknown label.
                val normalizePhoneNumber = UtilityKotlin.normalizePhoneNumber(number).toString()
                val contactObject: JSONObject? = AppApplication.sContactHashmap.get(normalizePhoneNumber)
                if (contactObject == null) {
                    if (name != "")
                        binding.tvName.text = "" + name
                    else
                        binding.tvName.text = (getString(R.string.unknown))

                } else if (!contactObject.has("callerName")) {
                    binding.tvName.text = (getString(R.string.unknown))

                } else {
                    // A saved contact name takes precedence over the call log name, both for the
                    // label and for the avatar.
                    name = contactObject.optString("callerName")
                    binding.tvName.text = "" + contactObject.optString("callerName")
                }
            } catch (e: Exception) {
                binding.tvName.text = (getString(R.string.unknown))
            }

        } else {
            if (name != "")
                binding.tvName.text = name
            else
                binding.tvName.text = (getString(R.string.unknown))
        }
        // The avatar letter is the first character of the name, so "Alice" gives "A". A
        // one-character name is used whole, and an empty name falls back to R.string.u.
        if (name != "") {
            if (name!!.length > 1) {
                val sub = name.subSequence(0, 1)
                val stringbuilder = StringBuilder()
                stringbuilder.append("")
                stringbuilder.append(sub)
                binding.tvNameSymbol.text = stringbuilder.toString()
            } else {
                binding.tvNameSymbol.text = (name)
            }
        } else {
            binding.tvNameSymbol.text = (getString(R.string.u))
        }

        return binding.root
    }


    override fun onStart() {
        super.onStart()
        // Hides the host activity's card while this screen is shown.
        mActivity!!.binding.cvCard.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onToolbarItemClick(view: View) {
        // Only the relMore toolbar item reacts, by opening an info dialog about this screen.
        if (view.id == R.id.relMore) {
            mActivity!!.infoDialog(getString(R.string.info), getString(R.string.longest_call))

        }
    }

}
