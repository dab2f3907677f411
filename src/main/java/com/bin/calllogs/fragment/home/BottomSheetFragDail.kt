/*
 * Presents a dial pad in a bottom sheet. A 3-column grid from DialAdapter reports key taps and
 * long presses back through onToolsPosClick and onLongPressed, which insert characters at the
 * cursor of etText. The soft keyboard is turned off, so the grid is the only way to type. The
 * action buttons pass the typed text to the host DashBoardActivity to place a general call, a call
 * on a chosen SIM, or to open WhatsApp. onAttach stores the activity and session, and onCreateView
 * relies on both being set.
 */
package com.bin.calllogs.fragment.home

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.adapter.DialAdapter
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragmentBottomSheetBinding
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.GridSpacingItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class BottomSheetFragDail() : BottomSheetDialogFragment(), View.OnClickListener,
    DialAdapter.DashboardMenuListener {
    private var mActivity: DashBoardActivity? = null
    private lateinit var binding: FragmentBottomSheetBinding
    private var mApplication: AppApplication? = null
    private var mSession: AppSession? = null
    private var mSimList = ArrayList<JSONObject>()
    private var dailAdapter: DialAdapter? = null


    /**
     * Converts dp to whole pixels with the display density, rounded to the nearest pixel; e.g. 8
     * dp at density 2.0 gives 16 px.
     */
    private fun dpToPx(dp: Int): Int {
        val r = this.resources
        return Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                r.displayMetrics
            )
        )
    }

    /**
     * Inserts at selectionStart and moves the cursor one place forward, which works because every
     * caller passes a single character; e.g. with "123" and the cursor at 1, inserting "9" gives
     * "1923" with the cursor at 2.
     */
    private fun insertCharIntoEdittext(insertedString: String) {
        val mText = binding.etText.text.toString()
        val pos: Int = binding.etText.selectionStart
        val split = StringBuilder(mText).insert(pos, insertedString).toString()
        // setText resets the cursor, so the selection must be set again afterwards.
        binding.etText.setText(split)
        binding.etText.setSelection(pos + 1)
    }

    /**
     * Builds the keypad grid; the decoration's span count of 3 must match the GridLayoutManager's
     * 3 columns or its per-column spacing would be off.
     */
    private fun setDashboardMenuAdapter() {
        dailAdapter = DialAdapter(mActivity, this)
        val mLayoutManger = GridLayoutManager(mActivity, 3)
        binding.rvMenus.layoutManager = mLayoutManger
        val includeEdge = true
        val spanCount = 3
        // dpToPx(0) gives 0, so the decoration adds no gap between keys.
        val spacing = dpToPx(0)
        binding.rvMenus.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
        binding.rvMenus.itemAnimator = DefaultItemAnimator()
        // Turns off nested scrolling so the grid does not pass scroll gestures to the enclosing
        // sheet.
        binding.rvMenus.isNestedScrollingEnabled = false
        binding.rvMenus.adapter = dailAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a DashBoardActivity, otherwise this cast throws; every later
        // mActivity!! depends on this assignment.
        mActivity = context as DashBoardActivity?
        mSession = AppSession.getInstance(mActivity)
        mApplication = mActivity!!.application as AppApplication
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivCancel -> {
                // Delete the character just before the cursor
                val mText = binding.etText.text.toString()
                val pos: Int = binding.etText.selectionStart
                // b is the index of the character before the cursor; e.g. "1234" with the cursor
                // at 2 becomes "134" with the cursor at 1. At cursor 0, b is -1 and nothing is
                // deleted.
                val b = pos - 1
                val stringBuilder = StringBuilder(mText)
                if (b > -1) {
                    stringBuilder.deleteCharAt(b)
                    binding.etText.setText(stringBuilder.toString())
                    binding.etText.setSelection(b)
                }
            }

            R.id.ivWhats -> {
                val number = binding.etText.text.toString()
                // Requires more than two characters; "12" shows the toast, while "123" opens
                // WhatsApp.
                if (number.length > 2) {
                    mActivity!!.openWhatsApp(number, false)
                }else{
                    Toast.makeText(mActivity, getString(R.string.valid_phone_number),Toast.LENGTH_SHORT).show()
                }
            }

            R.id.ivSim2 -> {
                val number = binding.etText.text.toString()
                // ivSim2 passes slot 1 and ivSim1 passes slot 0; the text is passed exactly as
                // typed, even when it is empty.
                mActivity!!.makeCall(number,1)
            }


            R.id.ivSim1 -> {
                val number = binding.etText.text.toString()
                mActivity!!.makeCall(number,0)
            }

            R.id.llGeneralCall -> {
                val number = binding.etText.text.toString()
                // Used when the per-SIM buttons are hidden, because fewer than two SIMs are
                // stored.
                mActivity!!.startCall(number)
            }

            R.id.ivClose -> dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        binding.ivCancel.setOnClickListener(this)
        binding.ivWhats.setOnClickListener(this)
        binding.ivSim2.setOnClickListener(this)
        binding.ivSim1.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.llGeneralCall.setOnClickListener(this)
        // Stops the system keyboard from opening, so focus on the field only shows the cursor.
        binding.etText.showSoftInputOnFocus = false
        binding.etText.addTextChangedListener(object : TextWatcher {
            // Tints the delete key active whenever the field holds any text and inactive once it
            // is empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val number = binding.etText.text
                if (number.length > 0) {
                    binding.ivCancel.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.crossBotthonActive))
                } else {
                    binding.ivCancel.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.crossBotthonInactive))
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        // Show per-SIM call buttons only when two SIMs are known
        if (mSession!!.simList.isNotEmpty()) {
            // simList is parsed as a JSON array string, and a malformed value throws JSONException
            // here. With three or more entries no branch matches, so both layouts keep their
            // visibility from the XML.
            val jsonArray = JSONArray(mSession!!.simList)
            when (jsonArray.length()) {
                0 -> {
                    binding.llGeneralCall.visibility = View.VISIBLE
                    binding.llBothSim.visibility = View.GONE
                }

                1 -> {
                    binding.llGeneralCall.visibility = View.VISIBLE
                    binding.llBothSim.visibility = View.GONE
                }

                2 -> {
                    binding.llGeneralCall.visibility = View.GONE
                    binding.llBothSim.visibility = View.VISIBLE
                }

            }
        }else{
            binding.llGeneralCall.visibility = View.VISIBLE
            binding.llBothSim.visibility = View.GONE
        }
        // Runs after the listeners are attached, so the grid is built last.
        setDashboardMenuAdapter()

        return binding.root
    }

    // Dial pad grid positions map to keys 1-9, *, 0, #
    override fun onToolsPosClick(position: Int) {
        // Keys 1-9 come first, then "*", "0" and "#" in the bottom row; positions outside 0-11 are
        // ignored.
        when (position) {
            0 -> {
                insertCharIntoEdittext("1")
            }

            1 -> {
                insertCharIntoEdittext("2")
            }

            2 -> {
                insertCharIntoEdittext("3")
            }

            3 -> {
                insertCharIntoEdittext("4")
            }

            4 -> {
                insertCharIntoEdittext("5")
            }

            5 -> {
                insertCharIntoEdittext("6")
            }

            6 -> {
                insertCharIntoEdittext("7")
            }

            7 -> {
                insertCharIntoEdittext("8")
            }

            8 -> {
                insertCharIntoEdittext("9")
            }

            9 -> {
                insertCharIntoEdittext("*")
            }

            10 -> {
                insertCharIntoEdittext("0")
            }

            11 -> {
                insertCharIntoEdittext("#")
            }

        }
    }

    // Long press on the "0" key inserts "+"
    override fun onLongPressed(position: Int) {
        // Only position 10, the "0" key, responds to a long press.
        if (position == 10) {
            insertCharIntoEdittext("+")
        }
    }


}
