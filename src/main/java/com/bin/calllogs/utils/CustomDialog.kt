/*
 * showDialog builds a fresh AlertDialog around a newly inflated layout on every call. It fills the
 * title, message and button texts, then routes both buttons through one click handler that closes
 * the dialog and forwards the tapped view to the listener given at construction. Java callers can
 * pass a DialogBtnCallBack instead, which the secondary constructor wraps into that listener.
 */
package com.bin.calllogs.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bin.calllogs.R

/**
 * The app's yes/no dialog (layout confirmation_dialog). A tap on either button closes it and is
 * handed to the listener, which tells the buttons apart by id (R.id.btnConfirm, R.id.btnCancel).
 */
class CustomDialog(private val listener: View.OnClickListener) {

    /** The Java callers' form of the listener. */
    interface DialogBtnCallBack {
        fun onDialogBtnClick(view: View)
    }

    /**
     * Extends View.OnClickListener with its single onClick, so a lambda of this type can be passed
     * to the primary constructor.
     */
    fun interface OnClickListener : View.OnClickListener

    constructor(callBack: DialogBtnCallBack) : this(View.OnClickListener { callBack.onDialogBtnClick(it) })

    /** Empty [positive] / [negative] texts keep the layout's own button texts. */
    @JvmOverloads
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positive: String,
        negative: String,
        positiveButtonVisibility: Boolean,
        negativeButtonVisibility: Boolean = true,
        isCancellable: Boolean = true
    ) {
        val view = LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null)
        // With isCancellable false, back and outside taps do not close the dialog; only the
        // buttons do.
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(isCancellable).create()
        // A transparent window lets linerMain's inset background be the only visible frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<LinearLayout>(R.id.linerMain).background =
            ContextCompat.getDrawable(context, R.drawable.dialog_background_inset)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = title
        // An empty title is hidden rather than left as a blank line.
        tvTitle.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.tvMessage).text = message
        val btnConfirm = view.findViewById<Button>(R.id.btnConfirm)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        if (positive.isNotEmpty()) btnConfirm.text = positive
        if (negative.isNotEmpty()) btnCancel.text = negative
        btnConfirm.visibility = if (positiveButtonVisibility) View.VISIBLE else View.GONE
        btnCancel.visibility = if (negativeButtonVisibility) View.VISIBLE else View.GONE
        // Dismiss runs before the listener, so the dialog is closed whichever button was tapped,
        // even if the listener throws.
        val onClick = View.OnClickListener {
            dialog.dismiss()
            listener.onClick(it)
        }
        btnConfirm.setOnClickListener(onClick)
        btnCancel.setOnClickListener(onClick)
        dialog.show()
    }
}
