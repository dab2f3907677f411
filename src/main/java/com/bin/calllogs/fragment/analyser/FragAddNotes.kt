/*
 * Shows one call-log entry passed in as JSON and lets the user type or dictate notes and pick
 * tags, then saves both to the database. onCreateView reads the arguments, fills the fields
 * through setData and builds nested chip lists. Each chip tap flows from ItemAdapter through a
 * callback into the tags field. tvRight runs updateCals, which writes on a background thread, then
 * on the main thread swaps the cached entry in the matching AppApplication list, posts a fragment
 * result and leaves. The companion tagsList is written in onCreateView and read when chips bind,
 * and the speech recognizer and animator are released in onDestroyView.
 */
package com.bin.calllogs.fragment.analyser

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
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
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.databinding.FragAddNotesBinding
import com.bin.calllogs.db.Calls
import com.bin.calllogs.db.DatabaseClient
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.AppSession
import com.bin.calllogs.utils.UtilityKotlin
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * Handles clicks on its own views through onClick and toolbar clicks through onToolbarItemClick.
 */
class FragAddNotes : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarCallback {

    /**
     * tagsList is shared by every instance. onCreateView resets it before building the chip
     * adapter, so tags from an earlier call never carry over, and CategoryAdapter.onBindViewHolder
     * reads it.
     */
    companion object {
        // Tags already stored on the call, used to preselect tag chips
        var tagsList: Array<String>? = arrayOf()
    }

    private lateinit var binding: FragAddNotesBinding
    /**
     * Set by setData only when the call date is valid; otherwise it stays "". It is used as the
     * target of the call and SMS buttons.
     */
    private var number: String? = ""
    private var mActivity: DashBoardActivity? = null
    private var mApplication: AppApplication? = null
    private var mSession: AppSession? = null
    private var mType: String? = ""
    /**
     * Chooses which cached AppApplication list updateCals patches, compared without regard to
     * case.
     */
    private var callScreenType: String? = ""
    /**
     * The value "addNotesFromNotification" makes both back and save finish the host activity
     * instead of popping the back stack.
     */
    private var mComingFrom: String? = ""
    /**
     * Stays -1 when no "position" argument is given. In that case updateCals neither patches a
     * cache list nor posts a fragment result.
     */
    var mPosition = -1
    /**
     * The call as received in the "data" argument. setData reads it for display, and updateCals
     * deserializes it into the Calls object it saves.
     */
    var mJSONObject = JSONObject()
    /**
     * Kept so that a new listening session can destroy the previous recognizer and onDestroyView
     * can release the last one.
     */
    private var mSpeechRecognizer: SpeechRecognizer? = null
    private var mAnimator: ObjectAnimator? = null

    @TargetApi(Build.VERSION_CODES.Q)
    private fun setPermission() {
        val permission = UtilityKotlin.getAudioRecordPermissionsList()
        val result = permission.all {
            ContextCompat.checkSelfPermission(
                requireActivity(), it
            ) == PackageManager.PERMISSION_GRANTED
        }
        if (result) {
            startSpeechToText()
        } else {
            requestMultiPermissions(permission)
        }
    }


    /**
     * Each call builds a new recognizer with a free-form model and the default locale. The
     * RecognitionListener below drives the mic icon and progress bar. Without RECORD_AUDIO it goes
     * down the permission path instead.
     */
    private fun startSpeechToText() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(), android.Manifest.permission.RECORD_AUDIO
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            setPermission()
            return
        }
        // The new recognizer is created before the old one is destroyed, so only one session is
        // held and later callbacks come from this one.
        val speechRecognizer: SpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(requireActivity())
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = speechRecognizer
        val speechRecognizerIntent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())


        val listener = object : RecognitionListener {
            // Grays the mic and sweeps the progress bar from -500 to 500 px every 500 ms,
            // restarting without end until speech ends, an error occurs or the view is destroyed.
            override fun onReadyForSpeech(params: Bundle?) {
                binding.ivVoice.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(), R.color.gray
                    )
                )
                binding.progressBar.visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(
                    binding.progressBar, "translationX", -500f, 500f
                ).apply {
                    duration = 500 // duration in milliseconds
                    repeatMode = ObjectAnimator.RESTART
                    repeatCount = ObjectAnimator.INFINITE
                }
                // Cancels any sweep left over from an earlier session so that two animators never
                // drive the same bar.
                mAnimator?.cancel()
                mAnimator = animator
                animator.start()
            }

            override fun onBeginningOfSpeech() {
                println()
            }

            override fun onRmsChanged(rmsdB: Float) {
                println()
            }

            override fun onBufferReceived(buffer: ByteArray?) {
                println()
            }

            override fun onEndOfSpeech() {
                // The animator is cancelled before the isAdded check, so it stops even when the
                // fragment is detached. requireActivity and the binding are only touched while the
                // fragment is still added.
                mAnimator?.cancel()
                if (!isAdded) return
                binding.progressBar.visibility = View.GONE
                binding.ivVoice.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(), R.color.bottonColor
                    )
                )
            }

            override fun onError(error: Int) {
                // Resets the UI the same way as end of speech; the error code is not examined.
                mAnimator?.cancel()
                if (!isAdded) return
                binding.progressBar.visibility = View.GONE
                binding.ivVoice.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(), R.color.bottonColor
                    )
                )
            }

            override fun onResults(results: Bundle) {
                // Takes the first hypothesis in the list and replaces the whole notes text with
                // it; nothing is appended.
                val resultData: ArrayList<*>? = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                if (resultData != null) {
                    val spokenValue = resultData[0].toString()
                    binding.editText.setText(spokenValue)
                }
            }

            override fun onPartialResults(partialResults: Bundle) {

            }

            override fun onEvent(eventType: Int, params: Bundle?) {

            }
        }
        // The listener is attached before listening starts so the ready callback is not missed.
        speechRecognizer.setRecognitionListener(listener)
        speechRecognizer.startListening(speechRecognizerIntent)
    }

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * fragment is created. containsValue(true) means one granted permission out of several is
     * enough to retry, and startSpeechToText then checks RECORD_AUDIO again.
     */
    private val rqPermission: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        val sp = it.containsValue(true)
        if (sp) {
            Log.d("DB", "PERMISSION GRANTED");
            startSpeechToText()
        } else {
            Toast.makeText(
                mActivity, getString(R.string.allow_microphone_permission), Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only permissions that are not yet granted are requested. For example, with two permissions
     * of which one is granted, a single one is launched. Nothing is launched if the list comes out
     * empty.
     */
    private fun requestMultiPermissions(permission: Array<String>) {
        val listPermissionsNeeded = ArrayList<String>()
        for (p in permission) {
            val result = ContextCompat.checkSelfPermission(requireActivity(), p)
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p)
            }
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            rqPermission.launch(listPermissionsNeeded.toTypedArray())
        }
    }

    /**
     * The activity, session and application are only set when the host is a DashBoardActivity;
     * otherwise they stay null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            this.mActivity = context
            this.mSession = AppSession.getInstance(context)
            mApplication = requireActivity().application as AppApplication
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivVoice   -> {
                // Goes straight to startSpeechToText, which falls back to the permission request
                // itself when audio access is missing.
                startSpeechToText()
            }

            R.id.ivLeft      -> {
                if (mComingFrom == "addNotesFromNotification") {
                    mActivity?.finish()
                } else {
                    mActivity?.supportFragmentManager?.popBackStack()
                }
            }

            R.id.tvRight     -> {
                // Saving is refused only when both fields are empty, so notes alone or tags alone
                // are enough.
                if (binding.editText.text.toString().isEmpty()
                    && binding.etTag.text.toString().isEmpty()
                ) {
                    Toast.makeText(
                        requireActivity(), getString(R.string.please_add_notes_and_tags), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    updateCals()

                }

            }


            R.id.ivCall      -> {
                mActivity!!.startCall(number!!)
            }

            R.id.ivMessage   -> {
                // Opens an SMS composer addressed to the number, with the body prefilled with a
                // single space.
                val smsUri = Uri.parse("smsto:$number")
                val smsIntent = Intent(Intent.ACTION_SENDTO, smsUri)
                smsIntent.putExtra("sms_body", " ")
                startActivity(smsIntent)
            }
        }
    }

    /**
     * The saved Calls object is deserialized from the original JSON, so every field other than
     * notes and tags keeps its received value. The Room update runs on a one-off single-thread
     * executor, and the follow-up UI work is posted back to the main thread.
     */
    private fun updateCals() {
        val calls = Gson().fromJson(mJSONObject.toString(), Calls::class.java)
        calls.notes = binding.editText.text.toString()
        calls.tags = binding.etTag.text.toString()
        // The activity is captured on the main thread so the background task does not call
        // requireActivity after the fragment may have been detached.
        val activity = requireActivity()
        val singleThreadExecutor = Executors.newSingleThreadExecutor()
        singleThreadExecutor.execute {
            DatabaseClient.getInstance(
                activity
            ).appDatabase.callssDao().update(calls)
            activity.runOnUiThread {
                // By the time the write finishes the fragment may be gone. The database is already
                // updated, but no toast, cache change or navigation happens then.
                if (!isAdded) return@runOnUiThread
                Toast.makeText(requireActivity(), getString(R.string.saved), Toast.LENGTH_SHORT).show()

                if (mComingFrom == "addNotesFromNotification") {
                    mActivity?.finish()
                } else {
                    if (mPosition >= 0) {
                        // If callScreenType matches none of these names, no cache list changes,
                        // but the result below is still posted.
                        if (callScreenType.equals("all", true)) {
                            // mPosition is the row's place in the list as shown (maybe searched or
                            // filtered), so the cached entry of the same call is replaced.
                            val i1 = AppApplication.sAllCallRoomDataBase.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllCallRoomDataBase[i1] = calls
                        } else if (callScreenType.equals("incoming", true)) {
                            val i1 = AppApplication.sAllIncomingLogs.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllIncomingLogs[i1] = calls
                        } else if (callScreenType.equals("outgoing", true)) {
                            val i1 = AppApplication.sAllOutgoingLogs.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllOutgoingLogs[i1] = calls
                        } else if (callScreenType.equals("missed", true)) {
                            val i1 = AppApplication.sAllMissedLogs.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllMissedLogs[i1] = calls
                        } else if (callScreenType.equals("rejected", true)) {
                            val i1 = AppApplication.sAllRejectedLogs.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllRejectedLogs[i1] = calls
                        } else if (callScreenType.equals("unknownCalls", true)) {
                            val i1 = AppApplication.sallUnknownCalls.indexOfFirst { it.id == calls.id }
                            AppApplication.sallUnknownCalls[i1] = calls
                        } else if (callScreenType.equals("notPickByClient", true)) {
                            val i1 = AppApplication.sAllNotPickedByClient.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllNotPickedByClient[i1] = calls
                        } else if (callScreenType.equals("blocked", true)) {
                            val i1 = AppApplication.sAllBlocked.indexOfFirst { it.id == calls.id }
                            AppApplication.sAllBlocked[i1] = calls
                        }
                        // Posted on the activity's fragment manager under the key
                        // "addNotesSuccess", with the shown position and the updated call as JSON,
                        // for a listener registered with that key.
                        val bundle = Bundle()
                        bundle.putString("type", "addNotesSuccess")
                        bundle.putInt("updatedPosition", mPosition)
                        bundle.putString("data", Gson().toJson(calls))
                        requireActivity().supportFragmentManager.setFragmentResult("addNotesSuccess", bundle)
                    }
                    // Runs whether or not a position was given, so saving always leaves this
                    // screen.
                    mActivity?.supportFragmentManager?.popBackStack()
                }

            }
        }
        singleThreadExecutor.shutdown()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Arguments are read first, so that setData and the tag prefill below see the call's JSON.
        binding = DataBindingUtil.inflate<FragAddNotesBinding>(
            inflater, R.layout.frag_add_notes, container, false
        )
        val bundle = arguments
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
            // Whenever arguments exist, "data" must be present; a bundle without it throws here.
            mJSONObject = JSONObject(bundle.getString("data")!!)

            // optString returns "" for a missing key and "null" for a JSON null, so both count as
            // no number. The pop is only queued, and the view is still built below.
            if (mJSONObject.optString("phNumber") == "null" || mJSONObject.optString("phNumber") == "") {
                Toast.makeText(
                    requireActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT
                ).show()
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
        binding.tvTitle.setText(getString(R.string.add_notes_tags))
        binding.ivCall.setOnClickListener(this)
        // With neither notes nor tags the fields stay empty. Otherwise both are prefilled, and the
        // stored tags are split on ", " to preselect chips. For example, "a, b, " gives ["a",
        // "b"], because trailing empty pieces are dropped.
        if (mJSONObject.optString("notes").isEmpty() && mJSONObject.optString("tags").isEmpty()) {
            tagsList = arrayOf()
        } else {
            binding.editText.setText(mJSONObject.optString("notes"))
            binding.etTag.setText(mJSONObject.optString("tags"))
            tagsList = arrayOf()
            val tags = mJSONObject.optString("tags")
            if (tags != "null" && tags != "") {
                val tagsArray = tags.split(", ").dropLastWhile { it.isEmpty() }
                tagsList = tagsArray.toTypedArray()
            }

        }

        // Each category object carries a "title" and a "data" array of chip objects with a "tag"
        // key, as the adapters below read them.
        val list = UtilityKotlin.getStaticsTags()

        // Set up RecyclerView
        binding.recycleView.layoutManager = LinearLayoutManager(requireActivity())
        // ItemAdapter flips the chip's "selected" flag before calling this lambda, so the value
        // already shows the new state. The result is written back to etTag, which is the text
        // updateCals saves.
        binding.recycleView.adapter = CategoryAdapter(list, requireActivity()) { value ->
            var tags = binding.etTag.text.toString()
            // contains is a plain substring test on the whole field, so a tag counts as present
            // when it appears inside a longer tag too.
            if (tags.isNotEmpty()) {
                // An unselected chip's tag is removed as a whole entry, and leftover separators are
                // collapsed. For example, removing "b" from "a, b, c" gives "a, c".
                // Removing "a" gives "b, c".
                tags = if (tags.contains(value.optString("tag"))) {
                    if (!value.optBoolean("selected")) {
                        tags.split(",").map { it.trim() }.filter { it != value.optString("tag") }.joinToString(", ")
                            .trim()
                            .replace(", ,", ",")
                            .removeFirstAndLastComma()
                    } else {
                        // A newly selected tag that the substring test already finds is still
                        // appended.
                        tags + ", " + value.optString("tag")
                    }

                } else if (value.optBoolean("selected")) {
                    // A tag not yet in the field is appended after ", ". For example, "a" plus tag
                    // "b" gives "a, b".
                    tags + ", " + value.optString("tag")
                } else {
                    // Deselecting a tag that is not in the field leaves the text unchanged.
                    tags
                }
            } else if (value.optBoolean("selected")) {
                // With an empty field, a selected tag becomes the whole text, and a deselected one
                // leaves it empty.
                tags = value.optString("tag")
            }

            binding.etTag.setText(tags)

        }

        binding.ivVoice.setOnClickListener(this)
        binding.ivLeft.setOnClickListener(this)
        binding.tvRight.setOnClickListener(this)
        setData()
        return binding.root
    }

    /**
     * Strips at most one leading and one trailing comma and trims around them. For example, ", a,
     * b," becomes "a, b".
     */
    private fun String.removeFirstAndLastComma(): String {
        var str = this
        if (str.startsWith(",")) {
            str = str.substring(1).trim()
        }
        if (str.endsWith(",")) {
            str = str.substring(0, str.length - 1).trim()
        }
        return str.trim()
    }


    public override fun onStart() {
        super.onStart()
        // Hides the host's card every time this fragment starts; it relies on onAttach having set
        // mActivity.
        this.mActivity!!.binding.cvCard.setVisibility(View.GONE)
    }

    override fun onDestroyView() {
        // The animator and recognizer are released before super so that recognizer callbacks stop
        // once the view is torn down. The field is nulled so a later session does not destroy it
        // again.
        mAnimator?.cancel()
        mSpeechRecognizer?.destroy()
        mSpeechRecognizer = null
        super.onDestroyView()
    }

    private fun setData() {
        // When the contact map has entries, the number is normalized and looked up; a matching
        // entry's callerName wins, otherwise unknown is shown. With no match, or with an empty
        // map, the JSON callerName is shown, or unknown if it is empty. Any exception falls back
        // to unknown and toasts its message.
        if (AppApplication.sContactHashmap.size > 0) {
            try {
                val phNumber = UtilityKotlin.normalizePhoneNumber(mJSONObject.optString("phNumber"));

                    val jsonObject = AppApplication.sContactHashmap.get(phNumber)
                    if (jsonObject == null) {
                        val no = mJSONObject.optString("callerName") ?: ""
                        if (no != "") {
                            binding.tvName.setText(no)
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
                binding.tvName.setText(getString(R.string.unknown))
                Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        } else {
            val no = mJSONObject.optString("callerName") ?: ""
            if (no != "") {
                binding.tvName.setText(no)
            } else {
                binding.tvName.setText(getString(R.string.unknown))
            }
        }
        // Outgoing and any unlisted direction show the duration. Rejected and Missed hide it.
        // Missed alone is tinted red, and every other case uses icon_color_call.
        when (mJSONObject.optString("dir") ?: "") {
            "Outgoing" -> {
                binding.tvDuration.visibility = View.VISIBLE
                binding.ivCallType.setImageResource(R.mipmap.outgoing)
                binding.ivCallType.setColorFilter(
                    requireActivity().getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN
                )
            }

            "Rejected" -> {
                binding.tvDuration.visibility = View.GONE
                binding.ivCallType.setImageResource(R.mipmap.incomming)
                binding.ivCallType.setColorFilter(
                    requireActivity().getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN
                )
            }

            "Missed" -> {
                binding.tvDuration.visibility = View.GONE
                binding.ivCallType.setImageResource(R.mipmap.missed)
                binding.ivCallType.setColorFilter(
                    Color.RED, PorterDuff.Mode.SRC_IN
                )
            }

            else -> {
                binding.tvDuration.visibility = View.VISIBLE
                binding.ivCallType.setImageResource(R.mipmap.incomming)
                binding.ivCallType.setColorFilter(
                    requireActivity().getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN
                )
            }
        }
        binding.tvNumber.text = mJSONObject.optString("phNumber")
        binding.tvDuration.text = mJSONObject.optString("callDuration")
        val simpleDateFormatToday = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_sun), Locale.ENGLISH)
        val simpleDateFormat2 = SimpleDateFormat(getString(R.string.dd_mmm_yyyy2), Locale.ENGLISH)
        val simpleDateFormat5 = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_week_days), Locale.ENGLISH)
        val simpleDateFormat3 = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)
        val calToday = Calendar.getInstance()
        // Characters 0 to 2 of today's formatted date are taken as the day name. Characters 4 to
        // 14 are taken as the date that is compared with the first 11 characters of callDayTime.
        val dateTodayWithName = simpleDateFormatToday.format(calToday.time)
        val today = dateTodayWithName.substring(4, 15)
        val sNameToday = dateTodayWithName.substring(0, 3)
        val x = mJSONObject.optString("callDayTime")
        // Requires at least 11 characters for the substring below; shorter, blank or "null" values
        // toast and pop instead of filling the date and time.
        if (x.isEmpty() || x == "null" || x == " " || x.length < 11) {
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            mActivity?.supportFragmentManager?.popBackStack()

        } else {
            var callLogX = mJSONObject.optString("callDayTime")
            callLogX = callLogX.substring(0, 11)
            // The 11-character date is parsed with one format and reformatted with the week-day
            // format for the label shown on older calls.
            val callLogXWithName = simpleDateFormat5.format(simpleDateFormat2.parse(callLogX)!!)
            // Moves the calendar back one day so that the same substrings give yesterday's date
            // and day name.
            calToday.add(Calendar.DATE, -1)
            val dateYesterdayWithName = simpleDateFormatToday.format(calToday.time)
            val yesterday = dateYesterdayWithName.substring(4, 15)
            val sNameYesterday = dateYesterdayWithName.substring(0, 3)
            // A call from today or yesterday gets that word plus the day name. Any other call
            // shows its date and the reformatted name.
            if (today == callLogX) {
                binding.tvDate.setText("${getString(R.string.today)} ($sNameToday)")
            } else if (yesterday == callLogX) {
                binding.tvDate.setText("${getString(R.string.yesterday_only)} ($sNameYesterday)")
            } else {
                binding.tvDate.setText("$callLogX ($callLogXWithName)")
            }

            // In 24-hour mode, a callDateInMilliSeconds value containing a space is treated as
            // already formatted; otherwise it is parsed as epoch milliseconds and formatted.
            // Either way the 8 characters at 12 to 19 are shown. In 12-hour mode those characters
            // come from callDayTime.
            binding.tvTime.text = if (mSession!!.has24HoursFormat) {
                val x1 = mJSONObject.optString("callDateInMilliSeconds")
                if (x1.contains(" ")) {
                    x1.substring(12, 20)
                } else {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = x1.toLong()
                    val strTwentyFourHours = simpleDateFormat3.format(cal.time)
                    strTwentyFourHours.substring(12, 20)
                }
            } else {
                val x1 = mJSONObject.optString("callDayTime")
                x1.substring(12, 20)
            }
            val name = binding.tvName.text.toString()
            number = mJSONObject.optString("phNumber")
            // The avatar shows the first character of the name already set in tvName. Only an
            // empty name falls back to the "u" string.
            if (name != "") {
                if (name.length > 1) {
                    val firstchar = name[0].toString() + ""
                    binding.tvNameSymbol.text = firstchar
                } else {
                    binding.tvNameSymbol.text = name
                }
            } else {
                binding.tvNameSymbol.text = getString(R.string.u)
            }
        }
    }

    override fun onToolbarItemClick(v: View) {
        when (v.id) {
            // Only relMore reacts, by opening the info dialog; other toolbar ids are ignored.
            R.id.relMore -> {
                mActivity!!.infoDialog(getString(R.string.info), getString(R.string.top_caller))
            }

            else         -> {}
        }
    }

    // Parent Adapter
    class CategoryAdapter(
        private val categories: List<JSONObject>,
        val mContext: Context,
        private val childCallback: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(),
        ItemAdapter.OnTagClickListener {

        // ViewHolder for Category
        class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val categoryText: TextView = view.findViewById(R.id.tvCategoryName)
            val itemsRecyclerView: RecyclerView = view.findViewById(R.id.rvItems)
        }

        // Override onBindViewHolder to bind data to views
        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            // Builds a fresh chip list and a new ItemAdapter on every bind. A chip is marked
            // selected when its tag equals any tagsList entry after trimming and removing commas.
            // For example, " b," matches "b". Only true is ever written here; no chip is cleared.
            val category = categories[position]
            holder.categoryText.text = category.optString("title")

            // Set up child RecyclerView
            holder.itemsRecyclerView.layoutManager =
                LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

            val list = arrayListOf<JSONObject>()
            // Each category must have a "data" array; getJSONArray throws otherwise.
            val child = category.getJSONArray("data")
            val max = child.length()
            for (l in 0 until max) {
                val json = child.optJSONObject(l)
                val value = json.optString("tag")
                if (tagsList != null && tagsList!!.isNotEmpty()) {
                    if (tagsList!!.any { value == it.trim().replace(",", "") }) json.put("selected", true)
                }
                list.add(json)
            }

            // childCallback is handed down unchanged, so chip taps reach the fragment's lambda
            // directly.
            holder.itemsRecyclerView.adapter = ItemAdapter(list, mContext, childCallback)
        }

        // Override onCreateViewHolder to inflate parent item layout
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
            return CategoryViewHolder(view)
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onTagClick(position: Int) {
            // a tapped chip goes to childCallback, which writes the tags field
        }
    }

    class ItemAdapter(
        private val items: List<JSONObject>,
        val mContext: Context,
        private val callback: (JSONObject) -> Unit
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        private var listener1: OnTagClickListener? = null

        // ViewHolder for Child Item
        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val itemText: TextView = view.findViewById(R.id.tvChild)
            val cvAddNotes: CardView = view.findViewById(R.id.cvAddNotes)
        }

        /**
         * CategoryAdapter implements this interface.
         */
        interface OnTagClickListener {
            fun onTagClick(position: Int)
        }

        // Override onBindViewHolder to bind child data
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            holder.itemText.text = item.optString("tag")

            // Card color mirrors the item's "selected" flag each time the row binds.
            if (item.optBoolean("selected")) {
                holder.cvAddNotes.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bodyActiveColor))
            } else {
                holder.cvAddNotes.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.searchBox))
            }

            // Handle click events on child items
            holder.itemText.setOnClickListener { _ ->
                if (item.optBoolean("selected")) {
                    // The flag is flipped on the item itself before the callback, so the
                    // fragment's lambda reads the new state.
                    item.put("selected", false)
                    holder.cvAddNotes.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.searchBox))

                } else {
                    item.put("selected", true)
                    holder.cvAddNotes.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.bodyActiveColor))

                }
                callback(item)
                // Rebinding reapplies the color from the flag and reattaches this listener.
                notifyItemChanged(position)
            }

        }

        // Override onCreateViewHolder to inflate child item layout
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_child, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
