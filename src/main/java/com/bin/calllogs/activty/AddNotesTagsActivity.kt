/*
 * Shows one call-log entry in a floating dialog where the user edits its notes and tags, then
 * saves them to the Room table and to the matching in-memory list in AppApplication. onCreate
 * reads the call as a JSON string, plus screen type, position and origin, from the "bundleData"
 * bundle. showTagsPopup then builds the dialog, fills it through setData and routes most buttons
 * to onClick. Tag chips come from CategoryAdapter and its nested ItemAdapter. A chip tap flips the
 * chip's "selected" flag and calls a lambda that rewrites the comma-separated tags field. Voice
 * input goes through the permission checks into startSpeechToText, which writes the recognized
 * text into the notes field.
 */
package com.bin.calllogs.activty

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.AddNotesTagsActivityBinding
import com.bin.calllogs.databinding.EmptyLayoutBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.bin.calllogs.utils.Utils
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import java.net.URLEncoder
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executors

import javax.inject.Inject

import org.json.JSONObject

/**
 * The activity only hosts the dialog: its content view is an empty layout and the visible UI lives
 * in an AlertDialog built over it. Implementing View.OnClickListener lets a single onClick serve
 * most of the dialog's buttons.
 */
@AndroidEntryPoint
class AddNotesTagsActivity : Hilt_AddNotesTagsActivity(), View.OnClickListener {
    /**
     * Used by the call and SMS buttons. It stays "" unless setData copies "phNumber" into it,
     * which happens only when "callDayTime" passes its length check.
     */
    private var number: String? = ""
    private var mType: String? = ""
    /**
     * Chooses which AppApplication list updateCals overwrites, compared case-insensitively with
     * "all", "incoming", "outgoing" and the other names there; any other value leaves every list
     * untouched.
     */
    private var callScreenType: String? = ""
    /**
     * When it equals "addNotesFromNotification", updateCals finishes right after saving and does
     * not patch any in-memory list.
     */
    private var mComingFrom: String? = ""
    /**
     * Position of the call on the calling screen; the default -1, used when no "position" extra is
     * sent, skips the in-memory list update.
     */
    private var mPosition = -1
    /**
     * The call record parsed from the "data" extra. Its keys (phNumber, callerName, dir, notes,
     * tags, callDayTime, subscriptionId) feed both the header views and the Calls object that Gson
     * builds on save.
     */
    private var mJSONObject: JSONObject = JSONObject()
    /**
     * Assigned in showTagsPopup, not in onCreate; the activity's own content view comes from
     * EmptyLayoutBinding, so every binding reference points into the dialog.
     */
    private lateinit var binding: AddNotesTagsActivityBinding

    /**
     * Receives the "hide tag suggestions" choice written by the checkbox branch of onClick.
     */
    @Inject
    lateinit var mSession: AppSession

    @Inject
    lateinit var deviceName: String

    /**
     * Null until showTagsPopup runs. The suggestions checkbox dereferences it with !!, which holds
     * because that checkbox exists only inside the popup.
     */
    private var categoryAdapter: CategoryAdapter? = null

    /**
     * Kept so that each new recognition session can destroy the previous one and onDestroy can
     * release the last one.
     */
    private var speechRecognizer: SpeechRecognizer? = null

    /**
     * Slides the progress bar while the recognizer is listening; cancelled on end of speech, on
     * error and in onDestroy.
     */
    private var animator: ObjectAnimator? = null

    companion object {
        /**
         * Tags of the call being edited, rebuilt in showTagsPopup before the list is shown.
         * CategoryAdapter reads it at bind time to preselect chips. Chip taps do not update it, so
         * it keeps the tags the call had when the popup opened. Being in the companion, it is
         * shared by every instance of this activity.
         */
        var tagsList: Array<String>? = arrayOf()
    }

    /**
     * Asks for a country code before opening WhatsApp for a number without "+". The code field is
     * prefilled from Utils.getCountryDialCode with a leading "+", and the phone field is prefilled
     * with the number.
     */
    private fun dialogCountryCode(number: String) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dailog_country_code, null)
        builder.setView(dialogView)

        val dialog = builder.create()
        val linerMain = dialogView.findViewById<LinearLayout>(R.id.linerMain)
        // The window exists once create() has run, so !! holds here. The transparent background
        // lets the rounded inset drawable set below show as the dialog's shape.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val relativeLayout = dialogView.findViewById<RelativeLayout>(R.id.relativeLayout)

        // Apply background drawables with color
        linerMain.background =
            ContextCompat.getDrawable(this, R.drawable.dialog_background_inset)
        // The cast below requires dialog_header_background2 to load as a GradientDrawable, meaning
        // a shape drawable; any other drawable type throws ClassCastException.
        relativeLayout.background =
            ContextCompat.getDrawable(this, R.drawable.dialog_header_background2)
        // Set the header color
        (relativeLayout.background as GradientDrawable).setColor(
            ContextCompat.getColor(this, R.color.transparent)
        )

        val txtCancel = dialogView.findViewById<TextView>(R.id.textView31)
        val txtSelect = dialogView.findViewById<TextView>(R.id.textView36)
        val etCountryCode = dialogView.findViewById<EditText>(R.id.etCountryCode)
        val etPhoneNumber = dialogView.findViewById<EditText>(R.id.etPhoneNumber)
        etPhoneNumber.setText(number)
        // The detected dial code is shown with a "+" in front so the user can edit it before
        // choosing Select.
        val countryCode = Utils.getCountryDialCode(this)
        etCountryCode.setText("+" + countryCode)

        txtCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The full number joins the trimmed code with the number passed to this method; the
        // etPhoneNumber text is not read here.
        txtSelect.setOnClickListener {
            // trim { it <= ' ' } strips spaces and control characters at both ends, so " 44 "
            // becomes "44".
            val text = etCountryCode.text.toString().trim { it <= ' ' }
            // A code the user already wrote with "+" is used as is; otherwise "+" is added, so
            // "44" with "7700123456" gives "+447700123456".
            if (text.contains("+")) {
                directOpenWhats(text + number)
            } else {
                directOpenWhats("+" + text + number)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun directOpenWhats(number: String) {
        try {
            val message = ""
            var uri: Uri? = null
            val encodedMessage = URLEncoder.encode(message, "UTF-8")
            uri = Uri.parse("whatsapp://send?phone=$number&text=$encodedMessage")
            val i = Intent(Intent.ACTION_VIEW, uri)
            startActivity(i)

        } catch (e: Exception) {
            try {
                Toast.makeText(this, getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG)
                    .show()
            } catch (ex: Exception) {
                println()
            }
        }
    }

    /**
     * Strips at most one leading and one trailing comma, trimming after each step. ", work,
     * urgent," becomes "work, urgent", while ",,a" only loses the first comma and becomes ",a".
     */
    private fun removeFirstAndLastComma(s: String): String {
        var result = s
        if (result.startsWith(",")) {
            result = result.substring(1).trim()
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length - 1).trim()
        }
        return result.trim()
    }

    /**
     * Asks only for the permissions that are not yet granted. When every permission is already
     * held, no request is launched and this method starts nothing itself.
     */
    private fun requestMultiPermissions(perms: Array<String>) {
        val reqPerms = arrayListOf<String>()
        perms.forEach {
            if (ContextCompat.checkSelfPermission(
                    this,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            )
                reqPerms.add(it)
        }
        if (reqPerms.isNotEmpty()) {
            rqPermission.launch(reqPerms.toTypedArray())
        }
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. The callback starts speech when at least one requested
     * permission was granted; startSpeechToText then checks RECORD_AUDIO itself.
     */
    private val rqPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it.containsValue(true)) {
            Log.d("DB", "PERMISSION GRANTED")
            startSpeechToText()
        } else
            Toast.makeText(this, getString(R.string.allow_microphone_permission), Toast.LENGTH_LONG)
                .show()
    }

    /**
     * Fills the dialog header from mJSONObject. The name comes from the
     * AppApplication.sContactHashmap entry for "phNumber" when the cache is not empty and holds
     * that number; otherwise it comes from the call's own "callerName", with the "unknown" string
     * as the last fallback. An exception that escapes the name step returns early, and the number,
     * icon and SIM views are left unfilled.
     */
    private fun setData() {
        try {
            if (AppApplication.sContactHashmap.size <= 0) {
                var name = mJSONObject.optString("callerName") ?: ""
                if (name != "") {
                    binding.tvName.setText(name)
                } else {
                    binding.tvName.setText(getString(R.string.unknown))
                }
            } else {
                try {
                    val jsonObject: JSONObject? =
                        AppApplication.sContactHashmap.get(mJSONObject.optString("phNumber"))
                    if (jsonObject == null) {
                        var name = mJSONObject.optString("callerName") ?: ""
                        if (name != "") {
                            binding.tvName.setText(name)
                        } else {
                            binding.tvName.setText(getString(R.string.unknown))
                        }
                    } else {
                        if (jsonObject.has("callerName")) {
                            binding.tvName.setText(jsonObject.optString("callerName"))
                        } else {
                            binding.tvName.setText(getString(R.string.unknown))
                        }
                    }
                } catch (e: Exception) {
                    try {
                        binding.tvName.setText(getString(R.string.unknown))
                        Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
                    } catch (e1: Exception) {
                        return
                    }
                }
            }
        } catch (e: Exception) {
            return
        }

        try {
            // Maps "dir" to an icon. Rejected and Missed hide the duration. Any other value,
            // including "Incoming" or an empty string, shows the incoming icon and the duration.
            var callType = mJSONObject.optString("dir") ?: ""
            when (callType) {
                "Outgoing" -> {
                    binding.tvDuration.visibility = View.VISIBLE
                    binding.ivCallType.setImageResource(R.mipmap.outgoing)
                }

                "Rejected" -> {
                    binding.tvDuration.visibility = View.GONE
                    binding.ivCallType.setImageResource(R.mipmap.incomming)
                }

                "Missed" -> {
                    binding.tvDuration.visibility = View.GONE
                    binding.ivCallType.setImageResource(R.mipmap.missed)
                }

                else -> {
                    binding.tvDuration.visibility = View.VISIBLE
                    binding.ivCallType.setImageResource(R.mipmap.incomming)
                }
            }
            binding.tvNumber.setText(mJSONObject.optString("phNumber"))
            binding.tvDuration.setText(mJSONObject.optString("callDuration"))
            var callDay = mJSONObject.optString("callDayTime")
            // A "callDayTime" of 10 characters or fewer, or equal to "null", fails this check and
            // shows an error toast. The number and duration set above stay visible, but the avatar
            // letter, the SIM label and the `number` field used by the call and SMS buttons are
            // not filled.
            if (callDay.isEmpty() || callDay == "null" || callDay == " " || callDay.length <= 10) {
                Toast.makeText(
                    this,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Read back from tvName, so it is whichever name the first block chose. Its first
                // character becomes the avatar letter: a name starting with "M" shows "M".
                val shownName = binding.tvName.text.toString()
                // The only place `number` is assigned, so the call and SMS buttons depend on this
                // branch being reached.
                number = mJSONObject.optString("phNumber")
                if (shownName != "") {
                    if (shownName.length > 1) {
                        binding.tvNameSymbol.setText(shownName[0].toString())
                    } else {
                        binding.tvNameSymbol.setText(shownName)
                    }
                } else {
                    binding.tvNameSymbol.setText(getString(R.string.u))
                }

                // A non-empty subscription id shows a SIM label from UtilityKotlin.getSimName;
                // without one the label is hidden.
                val subscriptionId = mJSONObject.optString("subscriptionId")
                if (subscriptionId.isNotEmpty()) {
                    binding.tvSIM.visibility = View.VISIBLE
                    binding.tvSIM.setText(UtilityKotlin.getSimName(subscriptionId))
                } else {
                    binding.tvSIM.setText(getString(R.string.sim1))
                    binding.tvSIM.visibility = View.GONE
                }

                // Picks a random entry of R.array.colors each time the dialog opens, so the same
                // contact's avatar colour can change between openings. An entry that
                // Color.parseColor cannot read throws, and the empty catch below absorbs it.
                val colorsArray = resources.getStringArray(R.array.colors)
                val randomIndex = Random().nextInt(colorsArray.size)
                val randomColor = colorsArray[randomIndex]
                binding.tvNameSymbol.background.setTint(Color.parseColor(randomColor))
            }
        } catch (e: Exception) {
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private fun setPermission() {
        val perms = UtilityKotlin.getAudioRecordPermissionsList()
        var granted = true
        for (perm in perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false
            }
        }
        if (!granted) {
            requestMultiPermissions(perms)
        } else {
            this.startSpeechToText()
        }
    }

    /**
     * Sizes the host window to 90% of the screen width with wrap-content height, so 1080 px
     * becomes 972 px. It centres the window, turns off the dim and sets FLAG_BLUR_BEHIND. onCreate
     * calls it right after setContentView.
     */
    private fun setupPopupWindow() {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val desiredWidth = (screenWidth * 0.9).toInt()

        // Set the width while keeping the height as WRAP_CONTENT
        window.setLayout(
            desiredWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        window.setGravity(android.view.Gravity.CENTER)

        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.0f
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
    }

    /**
     * Builds the notes and tags dialog and assigns binding, which must happen before setData or
     * any click handler touches the views. Only WindowManager.BadTokenException is caught; it is
     * thrown when the window can no longer be shown. Any other exception propagates to onCreate.
     */
    private fun showTagsPopup() {
        try {
            binding = AddNotesTagsActivityBinding.inflate(layoutInflater)
            val builder = AlertDialog.Builder(this)
                .setView(binding.root)
                .create()
            builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Apply background drawables with color
            binding.linerMain.background =
                ContextCompat.getDrawable(this, R.drawable.dialog_background_inset)
            binding.relToolbar.background =
                ContextCompat.getDrawable(this, R.drawable.dialog_header_background2)
            // Set the header color
            (binding.relToolbar.background as GradientDrawable).setColor(
                ContextCompat.getColor(this, R.color.bodyActiveColor)
            )

            binding.tvTitle.text = getString(R.string.add_notes_tags)
            binding.ivCall.setOnClickListener(this)

            val notesText = mJSONObject.optString("notes")
            val tagsText = mJSONObject.optString("tags")

            // tagsList is reset on every call, so tags from an earlier call never stay selected.
            if (notesText.isEmpty() && tagsText.isEmpty()) {
                tagsList = arrayOf<String>()
            } else {
                tagsList = arrayOf<String>()
                binding.editText.setText(mJSONObject.optString("notes"))
                binding.etTag.setText(mJSONObject.optString("tags"))
                val tags = mJSONObject.optString("tags")
                // A JSON null comes back from optString as the text "null", so it is treated like
                // an empty value.
                if (tags != "null" && tags != "") {
                    // Splits only on ", " exactly: "work, urgent" gives ["work", "urgent"], but
                    // "work,urgent" stays a single entry.
                    tagsList = tags.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray<String>()
                }
            }

            // The adapter binds later, during layout, so tagsList must already be filled before
            // this point for chips to show as selected.
            val categories: ArrayList<JSONObject> = UtilityKotlin.getStaticsTagsForPopup()
            binding.recycleView.visibility = View.VISIBLE
            binding.recycleView.layoutManager = LinearLayoutManager(this)
            // Runs after ItemAdapter has flipped the chip's "selected" flag. Selecting appends ",
            // tag" to the current text. Deselecting removes the matching entries only when the
            // text contains the tag, and otherwise leaves the text unchanged. With an empty field,
            // only a selection writes anything.
            categoryAdapter = CategoryAdapter(categories, this) { childValue ->
                val notes = binding.etTag.text.toString()
                var tempTag = ""
                if (notes.isNotEmpty()) {
                    val tag = childValue.optString("tag")
                    // This is a substring test on the whole text, not a comparison with individual
                    // entries.
                    if (notes.contains(tag)) {
                        val isSelected = childValue.optBoolean("selected")
                        if (isSelected) {
                            tempTag = "$notes, ${childValue.optString("tag")}"
                        } else {
                            // Only entries equal to the tag are removed. For "a, b, c" without
                            // "b" the text becomes "a, c". For "work, urgent" without "urgent"
                            // it becomes "work".
                            tempTag = notes.split(",").map { it.trim() }.filter { it.isNotEmpty() && it != tag }.joinToString(", ")
                            tempTag = removeFirstAndLastComma(tempTag)
                        }
                    } else if (childValue.optBoolean("selected")) {
                        tempTag = "$notes, ${childValue.optString("tag")}"
                    } else {
                        tempTag = notes
                    }
                } else if (childValue.optBoolean("selected")) {
                    tempTag = childValue.optString("tag")
                }
                // The text field, not the chip states, is what updateCals saves.
                binding.etTag.setText(tempTag)
            }

            binding.recycleView.adapter = categoryAdapter
            binding.ivVoice.setOnClickListener(this)
            // Closes the dialog and ends the activity and its task without saving.
            binding.ivLeft.setOnClickListener {
                builder.hide()
                builder.cancel()
                builder.dismiss()
                finishAndRemoveTask()
            }
            binding.tvRight.setOnClickListener(this)
            binding.ivCopyNumber.setOnClickListener(this)
            binding.ivMessage.setOnClickListener(this)
            binding.ivCopyNumber.setOnClickListener(this)
            binding.ivWhats.setOnClickListener(this)
            binding.cbShowSugesstions.setOnClickListener(this)

            // Runs after binding has been assigned, because setData writes into the dialog's
            // views.
            this.setData()
            // Not cancelable, so back presses and outside taps do not close the dialog; only the
            // back arrow or a save ends the screen.
            builder.setCancelable(false)
            builder.show()
        } catch (e: WindowManager.BadTokenException) {
        }
    }

    /**
     * Checks RECORD_AUDIO first and sends a missing permission through setPermission. Otherwise it
     * replaces any earlier recognizer with a new one and starts free-form recognition in the
     * default locale.
     */
    private fun startSpeechToText() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            setPermission()
        } else {
            // Destroying the previous recognizer first keeps only one listening session open at a
            // time.
            speechRecognizer?.destroy()
            val speech = SpeechRecognizer.createSpeechRecognizer(this)
            speechRecognizer = speech
            val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            speechIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            speechIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault()
            )
            speech.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(bundle: Bundle?) {
                    // Greys the mic icon and shows the progress bar sliding between -500 and 500
                    // px, once every 500 ms.
                    binding.ivVoice.setColorFilter(
                        ContextCompat.getColor(
                            this@AddNotesTagsActivity,
                            R.color.gray
                        )
                    )
                    binding.progressBar.visibility = View.VISIBLE
                    // The animator repeats until speech ends or fails.
                    animator?.cancel()
                    animator = ObjectAnimator.ofFloat(binding.progressBar, "translationX", -500f, 500f).apply {
                        duration = 500
                        repeatMode = ObjectAnimator.RESTART
                        repeatCount = ObjectAnimator.INFINITE
                        start()
                    }
                }

                override fun onBeginningOfSpeech() {
                    println()
                }

                override fun onRmsChanged(v: Float) {
                    println()
                }

                override fun onBufferReceived(bytes: ByteArray?) {
                    println()
                }

                // Restores the mic colour and hides the progress bar; onError below does the same.
                override fun onEndOfSpeech() {
                    animator?.cancel()
                    binding.progressBar.visibility = View.GONE
                    binding.ivVoice.setColorFilter(
                        ContextCompat.getColor(
                            this@AddNotesTagsActivity,
                            R.color.bottonColor
                        )
                    )
                }

                // Only the audio, client and permission error codes get their own log text; every
                // other code is logged as unknown.
                override fun onError(error: Int) {
                    when (error) {
                        SpeechRecognizer.ERROR_AUDIO -> Log.d("rowan", "onError: Audio recording error")
                        SpeechRecognizer.ERROR_CLIENT -> Log.d("rowan", "onError: Client side error")
                        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> Log.d(
                            "rowan",
                            "onError: Insufficient permissions"
                        )
                        else -> Log.d("rowan", "Unknown error")
                    }
                    animator?.cancel()
                    binding.progressBar.visibility = View.GONE
                    binding.ivVoice.setColorFilter(
                        ContextCompat.getColor(
                            this@AddNotesTagsActivity,
                            R.color.bottonColor
                        )
                    )
                }

                // Takes the top candidate and replaces the whole notes text with it, rather than
                // appending to it.
                override fun onResults(bundle: Bundle) {
                    val result = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    if (result != null) {
                        binding.editText.setText(result[0])
                    }
                }

                override fun onPartialResults(bundle: Bundle) {
                }

                override fun onEvent(i: Int, bundle: Bundle?) {
                }
            })
            speech.startListening(speechIntent)
        }
    }

    /**
     * Gson copies the JSON keys onto Calls fields by name, so the "data" extra must use the Calls
     * field names and carry the primary key that the Room update matches on. Notes and tags come
     * from the text fields. The database write runs on a background thread, and the toast, list
     * patch and finish run back on the UI thread.
     */
    private fun updateCals() {
        val calls: Calls = Gson().fromJson(mJSONObject.toString(), Calls::class.java)
        calls.notes = binding.editText.text.toString()
        calls.tags = binding.etTag.text.toString()

        // A new single-thread executor is used for each save. shutdown() lets the submitted task
        // finish and then ends the thread.
        var executor: java.util.concurrent.ExecutorService = Executors.newSingleThreadExecutor()
        executor.execute(Runnable {
            DatabaseClient.getInstance(this)!!.appDatabase.callssDao().update(calls)

            runOnUiThread {
                Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show()
                if (mComingFrom == "addNotesFromNotification") {
                    finish()
                } else {
                    if (mPosition >= 0) {
                        // The index counts from the end of the list that is written. With 10
                        // entries and position 2 it is 10 - 1 - 2 = 7.
                        val reversedPosition: Int =
                            AppApplication.sAllCallRoomDataBase.size - 1 - mPosition
                        // For example, "Missed" matches "missed" because the comparisons ignore
                        // case. Each list computes its reversed index from its own size, so
                        // mPosition must be smaller than that list's size, or set() throws on the
                        // UI thread.
                        if (callScreenType.equals("all", ignoreCase = true)) {
                            AppApplication.sAllCallRoomDataBase.set(reversedPosition, calls)
                        } else if (callScreenType.equals("incoming", ignoreCase = true)) {
                            AppApplication.sAllIncomingLogs.set(AppApplication.sAllIncomingLogs.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("outgoing", ignoreCase = true)) {
                            AppApplication.sAllOutgoingLogs.set(AppApplication.sAllOutgoingLogs.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("missed", ignoreCase = true)) {
                            AppApplication.sAllMissedLogs.set(AppApplication.sAllMissedLogs.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("rejected", ignoreCase = true)) {
                            AppApplication.sAllRejectedLogs.set(AppApplication.sAllRejectedLogs.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("unknownCalls", ignoreCase = true)) {
                            AppApplication.sallUnknownCalls.set(AppApplication.sallUnknownCalls.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("notPickByClient", ignoreCase = true)) {
                            AppApplication.sAllNotPickedByClient.set(AppApplication.sAllNotPickedByClient.size - 1 - mPosition, calls)
                        } else if (callScreenType.equals("blocked", ignoreCase = true)) {
                            AppApplication.sAllBlocked.set(AppApplication.sAllBlocked.size - 1 - mPosition, calls)
                        }
                    }
                    // Finishes even when no callScreenType matched.
                    finish()
                }
            }
        })
        executor.shutdown()
    }

    /**
     * Dispatches the dialog buttons that were registered with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // number starts as "" and only receives optString results, so !! cannot fail. When
            // setData skipped the assignment, the empty number is dialled.
            R.id.ivCall -> startCall(number!!)
            R.id.ivMessage -> {
                // Opens the SMS app addressed to the number, with a single-space body.
                val smsUri = Uri.parse("smsto:$number")
                val smsIntent = Intent(Intent.ACTION_SENDTO, smsUri)
                smsIntent.putExtra("sms_body", " ")
                startActivity(smsIntent)
            }

            R.id.ivWhats -> {
                // Uses the number shown in tvNumber. The direction check ignores case, so
                // "Outgoing" in "dir" counts as outgoing.
                val number = binding.tvNumber.text.toString()
                val isOutgoing = mJSONObject.optString("dir").equals("outgoing", true)
                openWhatsApp(number, isOutgoing)

            }

            R.id.ivVoice -> startSpeechToText()
            R.id.ivCopyNumber -> {
                Toast.makeText(
                    this,
                    resources.getString(R.string.phone_number) + " " + mJSONObject.optString("phNumber") + " " + getString(
                        R.string.copied
                    ), Toast.LENGTH_SHORT
                )
                    .show()
                // Copies the raw "phNumber" value as plain text; the toast above reports the same
                // value.
                val clipboard =
                    this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("label", mJSONObject.optString("phNumber"))
                clipboard.setPrimaryClip(clipData)
            }

            R.id.tvRight -> {
                // Saving needs notes or tags; when both fields are empty, only a toast appears and
                // nothing is written.
                if ((binding.editText.text.toString().isEmpty() && binding.etTag.text.toString().isEmpty())) {
                    Toast.makeText(this, getString(R.string.please_add_notes_and_tags), Toast.LENGTH_SHORT).show()
                } else {
                    updateCals()
                }
            }

            R.id.cbShowSugesstions -> {

                // Checking hides the suggestions and stores the choice. Unchecking stores false,
                // shows the list again and reloads a fresh copy into the existing adapter. The
                // reloaded chips are marked from tagsList, not from the current text field.
                if(binding.cbShowSugesstions.isChecked){
                    mSession.setHasHideTagsSuggestions(true)
                    binding.recycleView.visibility = View.GONE
                }else{
                    mSession.setHasHideTagsSuggestions(false)
                    binding.recycleView.visibility = View.VISIBLE
                    val categories: ArrayList<JSONObject> = UtilityKotlin.getStaticsTagsForPopup()
                    categoryAdapter!!.updateList(categories)
                }
            }
        }
    }

    /**
     * Locks the activity to portrait, sets an empty content view and sizes the window before
     * building the dialog. Without "bundleData", nothing is shown. When the bundle exists, a
     * missing "data" entry throws at the !! and malformed JSON throws JSONException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val emptyLayoutBinding = EmptyLayoutBinding.inflate(layoutInflater)
        setContentView(emptyLayoutBinding.root)
        setupPopupWindow()
        val bundle = intent.getBundleExtra("bundleData")
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                mType = bundle.getString("type")
            }
            if (bundle.containsKey("callScreenType")) {
                callScreenType = bundle.getString("callScreenType")
            }
            if (bundle.containsKey("position")) {
                mPosition = bundle.getInt("position")
            }
            if (bundle.containsKey("comingFrom")) {
                mComingFrom = bundle.getString("comingFrom")
            }
            mJSONObject = JSONObject(bundle.getString("data")!!)
            this.showTagsPopup()
        }
    }

    /**
     * A number containing "+" opens WhatsApp directly; any other number goes through the
     * country-code dialog first. Both values of isCallType lead to the same check.
     */
    fun openWhatsApp(phNumber: String, isCallType: Boolean) {
        try {
            if (isCallType) {
                if (phNumber.contains("+")) {
                    directOpenWhats(phNumber)
                } else {
                    dialogCountryCode(phNumber)
                }

            } else {
                if (phNumber.contains("+")) {
                    directOpenWhats(phNumber)
                } else {
                    dialogCountryCode(phNumber)
                }
            }
        } catch (e: Exception) {
            println()
        }
    }

    /**
     * ACTION_CALL dials immediately and needs CALL_PHONE. Without that permission it requests it
     * under code 1231 and returns without starting the call.
     */
    fun startCall(number: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$number")
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1231)
        } else {
            // A SecurityException thrown by startActivity is printed and the call is not placed.
            try {
                startActivity(intent)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Stops the progress animation and releases the recognizer before the activity goes away,
     * clearing the reference.
     */
    override fun onDestroy() {
        animator?.cancel()
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDestroy()
    }

    /**
     * Shows one row per category, each holding a horizontal list of tag chips. The same
     * childCallback goes to every nested ItemAdapter, so a tap in any row rewrites the same tags
     * field.
     */
    class CategoryAdapter(
        private var categories: ArrayList<JSONObject>,
        val mContext: Context,
        private val childCallback: (JSONObject) -> Unit
    ) :
        RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(),  ItemAdapter.OnTagClickListener {

        /**
         * Clears and then refills the adapter's own list, so newList must be a different list
         * object; passing the same instance would empty it before addAll runs.
         */
        fun updateList(newList: ArrayList<JSONObject>) {
            categories.clear()
            categories.addAll(newList)
            notifyDataSetChanged()
        }

        class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val categoryText: TextView = view.findViewById(R.id.tvCategoryName)
            val itemsRecyclerView: RecyclerView = view.findViewById(R.id.rvItems)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view)
        }

        /**
         * Each bind creates a new layout manager and a new ItemAdapter for the row. A chip is
         * marked as selected when its tag equals a tagsList entry after trimming and removing
         * commas, so " urgent," matches "urgent".
         */
        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            val category = categories[position]
            holder.categoryText.text = category.optString("title")

            // Set up the nested RecyclerView
            holder.itemsRecyclerView.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

            val localList = ArrayList<JSONObject>()
            val jsonArray = category.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val tag = jsonObject.optString("tag")
                val list = tagsList
                if (list != null && list.isNotEmpty() && list.indices.any { tag == tagsList!!.get(it).trim().replace(",", "") }) {
                    // The flag is written into the category's own JSON object, so it persists
                    // across later binds; this loop only ever sets it to true.
                    jsonObject.put("selected", true)
                }
                localList.add(jsonObject)
            }

            holder.itemsRecyclerView.adapter = ItemAdapter(localList, mContext, childCallback)
        }

        override fun getItemCount() = categories.size

        override fun onTagClick(position: Int) {
            // a tapped chip goes to childCallback, which writes the tags field
        }
    }

    /**
     * Draws tag chips: bodyActiveColor when "selected" is true and searchBox otherwise. A tap
     * toggles the flag on the shared JSON object itself.
     */
    class ItemAdapter(
        private val items: List<JSONObject>,
        val mContext: Context,
        private val callback: (JSONObject) -> Unit
    ) :
        RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val itemText: TextView = view.findViewById(R.id.tvChild)
            val cvAddNotes: CardView = view.findViewById(R.id.cvAddNotes)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_child, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.itemText.text = item.optString("tag")

            if (item.optBoolean("selected")) {
                holder.cvAddNotes.setCardBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.bodyActiveColor
                    )
                )
            } else {
                holder.cvAddNotes.setCardBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.searchBox
                    )
                )
            }

            // The flag is flipped before the callback runs because the activity's lambda reads
            // "selected" to decide whether to add or remove the tag. notifyItemChanged then
            // rebinds the chip with the colour that matches the new flag.
            holder.itemText.setOnClickListener {
                if (item.optBoolean("selected")) {
                    item.put("selected", false)
                    holder.cvAddNotes.setCardBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.searchBox
                        )
                    )
                } else {
                    item.put("selected", true)
                    holder.cvAddNotes.setCardBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.bodyActiveColor
                        )
                    )
                }
                callback.invoke(item)
                notifyItemChanged(position)
            }
        }

        override fun getItemCount() = items.size

        /**
         * A click callback keyed by item position; CategoryAdapter implements it.
         */
        interface OnTagClickListener {
            fun onTagClick(position: Int)
        }
    }
}
