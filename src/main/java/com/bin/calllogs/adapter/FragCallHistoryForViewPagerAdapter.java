/*
 * Binds a list of call-log records to RecyclerView rows, each showing a name, the number, a
 * direction icon, the duration, a relative day label, the time and the SIM. The constructor keeps
 * the caller's list, the shared session and a 24-hour formatter. updateList replaces the list
 * contents and redraws every row. onBindViewHolder hands each row to ViewHolder.setItem, which
 * looks up the display name in the shared contact map or on the record and cuts the date and time
 * out of the record's strings at fixed character positions. Row clicks are passed as positions to
 * the OnItemClickListener.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.UtilityKotlin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FragCallHistoryForViewPagerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public List<Calls> mDataList;
    private OnItemClickListener listener;
    private AppSession mSession;
    public SimpleDateFormat formatter24Hours;
    private AppApplication mApplication;

    /**
     * Starts as "normal" and is replaced by the second argument of updateList.
     */
    private String mType = "normal";

    /**
     * The cast holds because onCreateViewHolder only ever creates the inner ViewHolder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public FragCallHistoryForViewPagerAdapter(Context mContext, ArrayList<Calls> myDataSet, OnItemClickListener listener) {
        this.mContext = mContext;
        // Keeps a reference to the caller's list rather than a copy, so updateList also changes
        // the list the caller passed in.
        this.mDataList = myDataSet;
        this.listener = listener;
        mApplication = AppApplication.instance;
        mSession = AppSession.getInstance(mContext);
        // Built once with an English locale from a string resource. setItem reuses it for
        // epoch-millisecond values when the 24-hour setting is on.
        formatter24Hours = new SimpleDateFormat(this.mContext.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_call_history_adapter, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Clears and refills the list in place, then calls notifyDataSetChanged, so every visible row
     * is bound again.
     */
    public void updateList(List<Calls> data, String dateToBeShown) {
        mDataList.clear();
        mDataList.addAll(data);
        mType = dateToBeShown;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the views of one inflated row. setItem fills them from mDataList on every bind,
     * including when a recycled row is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvNumber;
        public TextView tvDuration;
        public TextView tvDate;
        public ImageView ivCallType;
        public TextView tvNameSymbol;
        public TextView tvSIM;
        public View viewLine;
        public TextView tvTime;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View v) {
            super(v);

            tvName = v.findViewById(R.id.tvName);
            tvNumber = v.findViewById(R.id.tvNumber);
            tvDuration = v.findViewById(R.id.tvDuration);
            tvDate = v.findViewById(R.id.tvDate);
            ivCallType = v.findViewById(R.id.ivCallType);
            tvNameSymbol = v.findViewById(R.id.tvNameSymbol);
            tvSIM = v.findViewById(R.id.tvSIM);
            viewLine = v.findViewById(R.id.viewLine);
            tvTime = v.findViewById(R.id.tvTime);
        }

        @SuppressLint("SetTextI18n")
        public void setItem(final int position, OnItemClickListener listener) {
            // The outer try/finally makes the name initial update even when an inner step throws.
            Calls model = mDataList.get(position);
            try {
                // Date, time and SIM are reset first because rows are recycled. If a later step
                // fails, these defaults stay in place of the previous record's values.
                tvNumber.setText(model.getPhNumber());
                tvDate.setText("");
                tvTime.setText("");
                tvSIM.setText(mContext.getString(R.string.not_available));
                // The listener receives the position that was current when this row was bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
                try {
                    // today and yesterday use the same pattern as the first 11 characters of
                    // getCallDayTime, so plain string equality decides the label. Calendar.add
                    // with -1 on DATE also crosses month and year boundaries.
                    SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy), Locale.ENGLISH);
                    Calendar cal = Calendar.getInstance();
                    String today = sdf.format(cal.getTime());
                    String dateToBeShown = model.getCallDayTime().substring(0, 11);
                    cal.add(Calendar.DATE, -1);
                    String yesterday = sdf.format(cal.getTime());
                    // Hides the divider only on the last row. For example, with 5 items the row at
                    // position 4 has no line.
                    if (mDataList.size() == position + 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }

                    // When the contact map has entries, the number is normalized and used as the
                    // key. A stored callerName wins over the record's own name. If the key is
                    // missing, the record's name is used, and "unknown" is shown when that name is
                    // null or empty.
                    if (AppApplication.sContactHashmap.size() > 0) {
                        try {
                            String mPhoneNumber = UtilityKotlin.normalizePhoneNumber(model.getPhNumber());
                            JSONObject mContactDetails = AppApplication.sContactHashmap.get(mPhoneNumber);
                            if (mContactDetails == null) {
                                String name = model.getCallerName();
                                if (name != null && !name.equals("")) {
                                    tvName.setText(name + "");
                                } else {
                                    tvName.setText(mContext.getString(R.string.unknown));
                                }
                            } else {
                                if (mContactDetails.has("callerName")) {
                                    tvName.setText(mContactDetails.optString("callerName") + "");
                                } else {
                                    tvName.setText(mContext.getString(R.string.unknown));
                                }

                            }
                        } catch (Exception e) {
                            tvName.setText(mContext.getString(R.string.unknown));
                        }
                    } else {
                        String name = model.getCallerName();
                        if (name != null && !name.equals("")) {
                            tvName.setText(name + "");
                        } else {
                            tvName.setText(mContext.getString(R.string.unknown));
                        }
                    }
                    try {
                        // Placeholder numbers override any name chosen above. An exception here,
                        // such as one from a null number, is swallowed and the earlier name stays.
                        if (model.getPhNumber().isBlank() || model.getPhNumber().equals("unknown") || model.getPhNumber().equals("private number") || model.getPhNumber().equals("restricted")
                                || model.getPhNumber().equals("anonymous")){
                            tvName.setText(R.string.private_number);
                        }
                    }catch (Exception e){

                    }
                    // "Missed" gets a red missed icon with the duration hidden. "Rejected" gets
                    // the tinted incoming icon, also without duration. "Outgoing" gets the
                    // outgoing icon. Any other value, including null, gets the incoming icon with
                    // the duration shown.
                    String sType = model.getDir();
                    if (sType != null && sType.equals("Missed")) {
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.missed);
                        ivCallType.setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
                    } else if (sType != null && sType.equals("Rejected")) {
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else if (sType != null && sType.equals("Outgoing")) {
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.outgoing);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                    tvNumber.setText(model.getPhNumber());
                    tvDuration.setText(model.getCallDuration());
                    // If the day-time string is shorter than 11 characters, the earlier substring
                    // has already thrown and the date stays empty.
                    if (today.equals(dateToBeShown)) {
                        tvDate.setText(mContext.getString(R.string.today));
                    } else if (yesterday.equals(dateToBeShown)) {
                        tvDate.setText(mContext.getString(R.string.yesterday_only));
                    } else {

                        String date = model.getCallDayTime().substring(0, 11);
                        tvDate.setText(date);
                    }
                    String formattedDate;
                    // The 24-hour value may be a formatted string (it contains a space) or epoch
                    // milliseconds. Either way, characters 12 to 19 form the 8-character time. A
                    // string shorter than 20 characters, or a non-numeric value without a space,
                    // throws and is caught below, which leaves tvTime empty.
                    if (mSession.getHas24HoursFormat()) {
                        String givenDate = model.getCallDateInMilliSeconds();
                        if (givenDate.contains(" ")){
                            formattedDate = givenDate.substring(12, 20);
                        }else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Long.parseLong(givenDate));
                            formattedDate = formatter24Hours.format(calendar.getTime()).substring(12, 20);
                        }
                    }
                    else {
                        formattedDate = model.getCallDayTime().substring(12, 20);
                    }
                    tvTime.setText(formattedDate);

                    // A null subscription id throws here. The catch then leaves the not-available
                    // text set at the start.
                    if (!model.getSubscriptionId().isEmpty()) {
                        tvSIM.setVisibility(View.VISIBLE);
                        tvSIM.setText(UtilityKotlin.getSimName(model.getSubscriptionId()));
                    } else {
                        tvSIM.setText(mContext.getString(R.string.not_available));

                    }
                } catch (Exception e) {
                    // Any failure only prints a message. Fields not reached keep their reset
                    // values or whatever the recycled row showed before.
                    System.out.println("dev :" + e.getLocalizedMessage());
                }
            } finally {
                // Runs after every bind and takes the first character of the shown name as the
                // avatar letter. For example, "Unknown" becomes "U". Empty text falls back to "U".
                String name = tvName.getText().toString();
                if (name != null && !name.equals("")) {
                    if (name.length() > 1) {
                        name = name.charAt(0) + "";
                        tvNameSymbol.setText(name);
                    } else {
                        tvNameSymbol.setText(name);
                    }
                } else {
                    tvNameSymbol.setText("U");
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onCreateViewHolder can ignore viewType.
        return 0;
    }
}
