/*
 * Binds a list of Calls records to call-log rows in a RecyclerView, grouping consecutive rows that
 * share a day key (the first 11 characters of getCallDayTime) under a single date header. Each
 * bind compares the current row's day key with its neighbours to decide whether to show the
 * header, the connecting line and the end card. It resolves the caller name from the shared
 * contact map or the record, picks the direction icon, and chooses the time text from the
 * session's 24-hour setting. Row clicks go to the OnItemClickListener, while call and WhatsApp
 * actions are sent to the hosting DashBoardActivity. updateList and updateParticularItem change
 * the shared list and then notify the adapter.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.UtilityKotlin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Uses one view type and one layout, so every holder is the inner ViewHolder and setItem does all
 * the binding.
 */
public class FragCallHistoryForAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list reference handed to the constructor, so updateList clears and refills the
     * caller's list object rather than replacing it.
     */
    public List<Calls> mDataList;
    private Context mContext;
    /**
     * Its output is cut at characters 12–20 to get the time text when the 24-hour setting is on
     * and the stored call date is in milliseconds.
     */
    public SimpleDateFormat formatter24Hours;

    /**
     * Receives every row action and is given the adapter position captured at bind time.
     */
    private OnItemClickListener listener;
    private String viewFor;
    /**
     * Starts as "normal"; updateList changes it, and any other value makes the delete icon
     * visible.
     */
    private String mType = "normal";
    private AppSession mSession;

    /**
     * Each callback receives the position that was bound when the row was last set, not a position
     * looked up again at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(Calls mCalls, int position);

        void onAddNotesClick(int position);

        void onAddTagClick(int position);
    }

    /**
     * Stores the context and casts it to DashBoardActivity on call and WhatsApp clicks, so it must
     * be that activity.
     */
    public FragCallHistoryForAnalysisAdapter(Context mContext, String viewFor, ArrayList<Calls> mDataList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.viewFor = viewFor;
        this.listener = listener;

        mSession = AppSession.getInstance(mContext);

        // Locale.ENGLISH keeps the month and day text fixed, so the substring offsets used later
        // stay valid on any device locale.
        formatter24Hours = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_calllog_analysis_adapter, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Caches the row's child views once per inflated row so that setItem can rebind recycled rows
     * without further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linerMain;
        public CardView viewEnd;
        public RelativeLayout relHeader;
        public TextView tvName;
        public TextView tvNameSymbol;
        public TextView tvNumber;
        public TextView tvDuration;
        public TextView tvSIM;
        public TextView tvDate;
        public TextView tvTime;
        public TextView tvDateHeader;
        public TextView tvNotes1;
        public ImageView ivCopyNumber;
        public View viewLine;
        public ImageView ivCallType;
        public ImageView ivDelete;
        public ImageView ivMessage;
        public ImageView ivWhats;
        public LinearLayout llCall;
        public TextView tvDeviceName;
        public RelativeLayout relNotesLevel;
        public RelativeLayout rlNotesTagsValue;
        public TextView tvNotesValue;
        public TextView tvTagsValue;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivCallType = itemView.findViewById(R.id.ivCallType);
            tvDateHeader = itemView.findViewById(R.id.tvDateHeader);
            relHeader = itemView.findViewById(R.id.relHeader);
            linerMain = itemView.findViewById(R.id.linerMain);
            tvNameSymbol = itemView.findViewById(R.id.tvNameSymbol);
            tvSIM = itemView.findViewById(R.id.tvSIM);
            viewEnd = itemView.findViewById(R.id.viewEnd);
            viewLine = itemView.findViewById(R.id.viewLine);
            llCall = itemView.findViewById(R.id.llCall);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivWhats = itemView.findViewById(R.id.ivWhats);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivCopyNumber = itemView.findViewById(R.id.ivCopyNumber);
            tvNotes1 = itemView.findViewById(R.id.tvNotes1);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            relNotesLevel = itemView.findViewById(R.id.relNotesLevel);
            rlNotesTagsValue = itemView.findViewById(R.id.rlNotesTagsValue);
            tvNotesValue = itemView.findViewById(R.id.tvNotesValue);
            tvTagsValue = itemView.findViewById(R.id.tvTagsValue);

            // Reads the flag only when the holder is created, so rows created earlier keep the old
            // visibility if the flag changes later.
            if (AppApplication.isWhatsAppInstalled) {
                ivWhats.setVisibility(View.VISIBLE);
            } else {
                ivWhats.setVisibility(View.GONE);
            }
        }

        /**
         * Fills one row in this order: date grouping, caller name, direction icon, number,
         * duration, date, time, notes and tags, click handlers and SIM, and finally the initial
         * badge in the finally block. An exception stops the rest of the try block, so views set
         * after that point keep their values from this recycled holder's previous bind.
         */
        @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
        public void setItem(final int position, final OnItemClickListener listener) {

            // An empty list binds nothing, although getItemCount already returns 0 in that case.
            if (!mDataList.isEmpty()) {
                Calls mCalls = mDataList.get(position);

                try {
                    // The three patterns come from resources; later code expects format2's first
                    // three characters to be a weekday and characters 4–15 to match the
                    // 11-character day key stored in the call.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy_sun), Locale.ENGLISH);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy2), Locale.ENGLISH);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfYear = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy_week_days), Locale.ENGLISH);


                    Calendar cal = Calendar.getInstance();

                    // Today's string is taken before cal is moved back a day below; the same
                    // Calendar instance is reused for yesterday.
                    String todayDate = format2.format(cal.getTime());
                    String today = todayDate.substring(4, 15);
                    String todayName = todayDate.substring(0, 3);

                    // The day key is the first 11 characters of the stored day-time; a shorter
                    // value throws and is caught by the outer catch. The key is parsed with sdf
                    // and reformatted with sdfYear to produce the suffix shown in parentheses.
                    String paramsDate = mCalls.getCallDayTime().substring(0, 11);
                    Date date = sdf.parse(paramsDate);
                    String paramsDateOnly = sdfYear.format(date);

                    // Moves the Calendar back one day so that the same format and offsets give
                    // yesterday's day key and weekday name.
                    cal.add(Calendar.DATE, -1);
                    String yesterdayDate = format2.format(cal.getTime());
                    String yesterday = yesterdayDate.substring(4, 15);
                    String yesterdayName = yesterdayDate.substring(0, 3);

                    if (position != 0) {
                        String paramsDate2 = mDataList.get(position).getCallDayTime().substring(0, 11);
                        paramsDate2.equals(mDataList.get(position - 1).getCallDayTime().substring(0, 11));

                    }
                    // The first row always shows a header, which reads today, yesterday, or the
                    // day key followed by the reformatted suffix.
                    if (position == 0) {

                        viewEnd.setVisibility(View.GONE);
                        viewLine.setVisibility(View.VISIBLE);
                        relHeader.setVisibility(View.VISIBLE);

                        if (today.equals(paramsDate)) {
                            String dateCurrent = mContext.getString(R.string.today) + " (" + todayName + ")";
                            tvDateHeader.setText(dateCurrent);
                        } else if (yesterday.equals(paramsDate)) {
                            String dateCurrent = mContext.getString(R.string.yesterday_only) + " (" + yesterdayName + ")";
                            tvDateHeader.setText(dateCurrent);
                        } else {
                            String dateCurrent = paramsDate + " (" + paramsDateOnly + ")";
                            tvDateHeader.setText(dateCurrent);
                        }

                        // The connecting line is visible only when the next row falls on the same
                        // day. With one row, position + 1 does not exist, so the line is hidden
                        // and the end card is shown.
                        if (mDataList.size() > 1) {
                            String nextItemDate = mDataList.get(position + 1).getCallDayTime().substring(0, 11);
                            String curentItemDate = paramsDate;

                            if (!curentItemDate.equals(nextItemDate)) {
                                viewLine.setVisibility(View.GONE);

                            } else {
                                viewLine.setVisibility(View.VISIBLE);
                            }

                        } else {
                            viewLine.setVisibility(View.GONE);
                            viewEnd.setVisibility(View.VISIBLE);
                        }

                    } else if (mDataList.size() > position + 1) {

                        // A middle row shows a header and end card only when its day differs from
                        // the previous row's day. Example: days A, A, B give header hidden and end
                        // card hidden at position 1, while the line is hidden because the next
                        // row's day B differs from A.
                        Calls mCalls1 = mDataList.get(position - 1);

                        String compareDate = mDataList.get(position + 1).getCallDayTime().substring(0, 11);
                        String curentItemDate = paramsDate;

                        String compareDate1 = mCalls1.getCallDayTime().substring(0, 11);

                        if (!curentItemDate.equals(compareDate1)) {
                            relHeader.setVisibility(View.VISIBLE);
                            tvDateHeader.setText(curentItemDate);
                            viewEnd.setVisibility(View.VISIBLE);
                        } else {
                            viewEnd.setVisibility(View.GONE);
                            relHeader.setVisibility(View.GONE);
                        }

                        if (!curentItemDate.equals(compareDate)) {
                            viewLine.setVisibility(View.GONE);
                        } else {
                            viewLine.setVisibility(View.VISIBLE);
                        }

                        // This overwrites the header text set just above, even when the header is
                        // hidden, and uses either the yesterday label or the day key with its
                        // suffix.
                        if (yesterday.equals(paramsDate)) {
                            String dateCurrent = mContext.getString(R.string.yesterday_only) + " (" + yesterdayName + ")";
                            tvDateHeader.setText(dateCurrent);
                        } else {
                            String dateCurrent = paramsDate + " (" + paramsDateOnly + ")";
                            tvDateHeader.setText(dateCurrent);
                        }

                    } else if (mDataList.size() == position + 1) {
                        // On the last row the line is always hidden. In the A, A, B example,
                        // position 2 differs from A, so its header and end card are shown.
                        Calls mCalls1 = mDataList.get(position - 1);

                        String curentItemDate = paramsDate;
                        String compareDate1 = mCalls1.getCallDayTime().substring(0, 11);

                        if (!curentItemDate.equals(compareDate1)) {
                            relHeader.setVisibility(View.VISIBLE);
                            // On the last row a new-day header shows the yesterday label, or else
                            // only the raw day key, without a weekday suffix.
                            tvDateHeader.setText(yesterday.equals(paramsDate) ? mContext.getString(R.string.yesterday_only) + " (" + yesterdayName + ")" : curentItemDate);
                            viewEnd.setVisibility(View.VISIBLE);
                        } else {
                            relHeader.setVisibility(View.GONE);
                            viewEnd.setVisibility(View.GONE);
                        }
                        viewLine.setVisibility(View.GONE);
                    }

                    // The name comes from the contact map entry for the normalized number when the
                    // map has data and holds that number; otherwise it comes from the stored
                    // caller name. A null or empty result becomes the unknown string, and any
                    // exception during the lookup also gives the unknown string.
                    String callerName = "";

                    if (AppApplication.sContactHashmap.isEmpty()) {
                        callerName = mCalls.getCallerName();

                        if (callerName == null || callerName.equals("")) {
                            callerName = mContext.getString(R.string.unknown);
                        }

                    } else {
                        try {
                            // The number is normalized so that it matches the keys used in
                            // sContactHashmap; a map entry without a "callerName" key gives the
                            // unknown string rather than falling back to the stored name.
                            String phoneNumber = UtilityKotlin.normalizePhoneNumber(mCalls.getPhNumber());
                            JSONObject mContactHashMap = AppApplication.sContactHashmap.get(phoneNumber);
                            if (null != mContactHashMap) {
                                if (mContactHashMap.has("callerName")) {
                                    callerName = mContactHashMap.optString("callerName");
                                } else {
                                    callerName = mContext.getString(R.string.unknown);
                                }
                            } else {
                                callerName = mCalls.getCallerName();

                                if (callerName == null || callerName.equals("")) {
                                    callerName = mContext.getString(R.string.unknown);
                                }
                            }
                        } catch (Exception e) {
                            callerName = mContext.getString(R.string.unknown);
                        }
                    }
                    // The label "Private Number" replaces the name only when the number is blank
                    // or one of the four marker values and the resolved name is empty or blank. A
                    // null number throws inside the expression and is ignored.
                    try {
                        callerName = (mCalls.getPhNumber().isBlank() || mCalls.getPhNumber().equals("unknown") || mCalls.getPhNumber().equals("private number") || mCalls.getPhNumber().equals("restricted") || mCalls.getPhNumber().equals("anonymous")) && (callerName.isEmpty() || callerName.isBlank()) ? "Private Number" : callerName;
                    } catch (Exception ignored) {
                        // keep the resolved name when the number can't be checked
                    }

                    tvName.setText(callerName);

                    // Missed and Rejected calls hide the duration, and only Missed calls get a red
                    // tint. Outgoing calls get their own icon, and any other direction, including
                    // null, shows the incoming icon with the duration.
                    String callTypeValue = mCalls.getDir();
                    if (callTypeValue != null && callTypeValue.equals("Missed")) {
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.missed);
                        ivCallType.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                    } else if (callTypeValue != null && callTypeValue.equals("Rejected")) {
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    } else if (callTypeValue != null && callTypeValue.equals("Outgoing")) {
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.outgoing);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    } else {
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    }

                    tvNumber.setText(mCalls.getPhNumber());
                    tvDuration.setText(mCalls.getCallDuration());

                    // This repeats the today, yesterday or dated choice of the header for the
                    // row's own date field.
                    if (today.equals(paramsDate)) {
                        String dateCurrent = mContext.getString(R.string.today) + " (" + todayName + ")";
                        tvDate.setText(dateCurrent);
                    } else if (yesterday.equals(paramsDate)) {
                        String dateCurrent = mContext.getString(R.string.yesterday_only) + " (" + yesterdayName + ")";
                        tvDate.setText(dateCurrent);
                    } else {
                        String dateCurrent = paramsDate + " (" + paramsDateOnly + ")";
                        tvDate.setText(dateCurrent);
                    }

                    String time = "";

                    // With 24-hour mode on, a value containing a space is treated as an already
                    // formatted string and characters 12–20 are taken from it. Otherwise the value
                    // is parsed as epoch milliseconds and formatted first. A non-numeric value
                    // throws NumberFormatException, which the outer catch handles.
                    if(mSession.getHas24HoursFormat()){
                        String calDat = mCalls.getCallDateInMilliSeconds();

                        if(calDat.contains(" ")){
                            time = calDat.substring(12, 20);
                        }else{
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(calDat));
                            String formattedDateTime = formatter24Hours.format(calendar.getTime());
                            time = formattedDateTime.substring(12, 20);
                        }
                    }else{
                        // With 24-hour mode off, the time is cut directly from the stored day-time
                        // at the same offsets used for the 24-hour path.
                        time = mCalls.getCallDayTime().substring(12, 20);
                    }

                    tvTime.setText(time);

                    String notes = mCalls.getTags();

                    System.out.println(notes);

                    // The add-notes prompt is shown only when both tags and notes are null or
                    // empty; otherwise each non-empty value gets its own prefixed line.
                    if ((mCalls.getTags() == null || mCalls.getTags().isEmpty())
                            && (mCalls.getNotes() == null || mCalls.getNotes().isEmpty())) {
                        relNotesLevel.setVisibility(View.VISIBLE);
                        rlNotesTagsValue.setVisibility(View.GONE);

                    } else {
                        relNotesLevel.setVisibility(View.GONE);
                        rlNotesTagsValue.setVisibility(View.VISIBLE);

                        if (mCalls.getTags() != null && !mCalls.getTags().isEmpty()) {
                            tvTagsValue.setVisibility(View.VISIBLE);
                            tvTagsValue.setText(String.format("%s%s", (mContext.getString(R.string.tags)), mCalls.getTags()));
                        } else {
                            tvTagsValue.setVisibility(View.GONE);
                        }
                        if (mCalls.getNotes() != null && !mCalls.getNotes().isEmpty()) {
                            tvNotesValue.setVisibility(View.VISIBLE);
                            tvNotesValue.setText(String.format("%s%s", (mContext.getString(R.string.notes)), mCalls.getNotes()));
                        } else {
                            tvNotesValue.setVisibility(View.GONE);
                        }

                    }

                    // Only a non-normal type changes the delete icon here, and this method never
                    // sets it back to hidden.
                    if (!mType.equals("normal")) {
                        ivDelete.setVisibility(View.VISIBLE);
                    }

                    viewFor.equals("backupView");

                    // Each lambda captures the bound position and mCalls, so a click reports the
                    // item as it was when the row was last bound.
                    tvNotes1.setOnClickListener(view -> listener.onAddNotesClick(position));
                    rlNotesTagsValue.setOnClickListener(view -> listener.onAddTagClick(position));

                    itemView.setOnClickListener(view -> {
                        listener.onItemClick(position);
                    });
                    ivDelete.setOnClickListener(view -> listener.onDeleteClick(mCalls, position));
                    ivCopyNumber.setOnClickListener(v -> {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.phone_number)
                                + " " + mCalls.getPhNumber() + " " + mContext.getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", mCalls.getPhNumber());
                        clipboard.setPrimaryClip(clip);
                    });
                    // The call is delegated to the hosting activity through a cast of mContext,
                    // which throws ClassCastException if the adapter was built with another
                    // context.
                    llCall.setOnClickListener(view -> {
                        ((DashBoardActivity) mContext).startCall(mCalls.getPhNumber());
                    });
                    // Opens an SMS composer addressed through an smsto: URI, with a one-space body
                    // extra.
                    ivMessage.setOnClickListener(view -> {
                        Uri packageURI = Uri.parse("smsto:" + mCalls.getPhNumber());
                        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, packageURI);
                        smsSIntent.putExtra("sms_body", " ");
                        mContext.startActivity(smsSIntent);
                    });
                    ivWhats.setOnClickListener(view -> {

                        DashBoardActivity mdashBaord = (DashBoardActivity) mContext;
                        String phNumber = mCalls.getPhNumber();

                        // Only a direction equal to "outgoing", ignoring case, passes true to
                        // openWhatsApp; Missed, Rejected, incoming and null pass false.
                        if("outgoing".equalsIgnoreCase(mCalls.getDir())){
                            mdashBaord.openWhatsApp(phNumber, true);
                        } else{
                            mdashBaord.openWhatsApp(phNumber, false);
                        }
                    });

                    // A non-empty subscription id shows the SIM name resolved from that id; an
                    // empty id hides the label. A null id throws and is caught by the outer catch.
                    if (!mCalls.getSubscriptionId().isEmpty()) {
                        tvSIM.setVisibility(View.VISIBLE);
                        tvSIM.setText(UtilityKotlin.getSimName(mCalls.getSubscriptionId()));
                    } else {
                        tvSIM.setText("SIM1");
                        tvSIM.setVisibility(View.GONE);
                    }

                    tvDeviceName.setText(mCalls.getExtra1());


                } catch (Exception e) {
                    // Any binding failure is only printed, and the finally block still sets the
                    // initial badge.
                    System.out.println("jordan :" + e.getLocalizedMessage());
                } finally {
                    // A random colour is picked from the array on every bind, so the same row can
                    // change colour when it is scrolled back into view or rebound.
                    String[] colorArray = mContext.getResources().getStringArray(R.array.colors);
                    String random = colorArray[new Random().nextInt(colorArray.length)];
                    tvNameSymbol.getBackground().mutate().setTint(Color.parseColor(random));
                    String value = tvName.getText().toString();

                    // The badge shows the first character of the displayed name, the whole name if
                    // it has one character, or "U" if it is empty. An example: "Private Number"
                    // gives "P".
                    if (!value.isEmpty()) {
                        if (value.length() > 1) {
                            value = value.charAt(0) + "";
                            tvNameSymbol.setText(value);
                        } else {
                            tvNameSymbol.setText(value);
                        }
                    } else {
                        tvNameSymbol.setText("U");
                    }
                }

            }
        }

    }

    /**
     * Always 0, which keeps the cast in onBindViewHolder valid for every holder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    /**
     * Replaces the contents of the stored list in place, sets the delete mode, then redraws every
     * row, because grouping depends on neighbouring rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(ArrayList<Calls> mData, String type) {
        mDataList.clear();
        mDataList.addAll(mData);
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. Only this row is redrawn,
     * so neighbouring rows keep the header and line states they computed from the old value.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateParticularItem(int position, Calls mCalls) {
        mDataList.set(position, mCalls);
        notifyItemChanged(position);
    }
}
