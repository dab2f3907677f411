/*
 * Binds a list of call-log records into rows inflated from frag_call_adapter, where each record is
 * a JSONObject with keys such as callDayTime, phNumber, callerName, dir, id, callDuration and
 * subscription. onCreateViewHolder builds a ViewHolder that looks up its child views once.
 * onBindViewHolder hands each position to ViewHolder.setItem, which reads neighbouring rows to
 * place date headers and divider lines, picks the display name from AppApplication.sContactHashmap
 * or the record, loads the contact photo and wires the row's buttons. Row taps go to
 * OnItemClickListener, delete taps go to FragCallLog, and call and WhatsApp taps go to mContext
 * cast to DashBoardActivity. updateList swaps in new data together with the mode string mType.
 */
package com.bin.calllogs.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.callmanager.FragCallLog;
import com.bin.calllogs.utils.RoundedImageView;
import com.bin.calllogs.utils.UtilityKotlin;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class RecycleCallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the very list given to the constructor, so updateList's clear and addAll also change
     * the caller's list. Headers compare only adjacent rows, so calls of one day must sit next to
     * each other or that day gets several headers.
     */
    public List<JSONObject> mDataList;
    private RecycleCallLogAdapter.OnItemClickListener listener;
    private Context mContext;
    private FragCallLog fragCallLog;
    /**
     * "normal" hides the delete icon; any other value passed to updateList shows it and hides the
     * date headers.
     */
    private String mType = "normal";
    /**
     * Only the value "backupView" is checked, and it hides the ivNext arrow on every row.
     */
    private String viewFor;

    /**
     * The context must be a DashBoardActivity, because the call and WhatsApp handlers cast it to
     * that class when tapped.
     */
    public RecycleCallLogAdapter(Context context, String viewFor, FragCallLog fragCallLog, ArrayList<JSONObject> dataList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.fragCallLog = fragCallLog;
        this.viewFor = viewFor;
        this.listener = onItemClickListener;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        viewHolder.setItem(position, listener);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is reported.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_call_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds every row, which is needed because header and divider
     * visibility depend on neighbours and mType applies to all rows at once.
     */
    public void updateList(List<JSONObject> mData, String type) {
        mDataList.clear();
        mDataList.addAll(mData);
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Receives the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Being an inner class, it reads the adapter's list, context, mType and viewFor directly.
     * Holders are recycled, so any visibility, colour or listener that setItem does not set on a
     * path keeps its value from an earlier row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumber, tvDuration, tvCallType, tvName, tvDate, tvDateHeader, tvNameSymbol, tvSIM;
        public CardView viewEnd;
        public View viewLine;
        public ImageView ivCallType, ivDelete, ivWhats;
        public ImageView ivMessage;
        public ImageView ivCall;
        public ImageView ivNext;
        public RelativeLayout relHeader;
        public LinearLayout linerMain;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvCallType = itemView.findViewById(R.id.tvCallType);
            tvDate = itemView.findViewById(R.id.tvDate);
            ivCallType = itemView.findViewById(R.id.ivCallType);
            tvDateHeader = itemView.findViewById(R.id.tvDateHeader);
            relHeader = itemView.findViewById(R.id.relHeader);
            ivNext = itemView.findViewById(R.id.ivNext);
            linerMain = itemView.findViewById(R.id.linerMain);
            tvNameSymbol = itemView.findViewById(R.id.tvNameSymbol);
            tvSIM = itemView.findViewById(R.id.tvSIM);
            viewEnd = itemView.findViewById(R.id.viewEnd);
            viewLine = itemView.findViewById(R.id.viewLine);
            ivCall = itemView.findViewById(R.id.ivCall);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivWhats = itemView.findViewById(R.id.ivWhats);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            imageView = itemView.findViewById(R.id.imageView);

        }

        /**
         * Works in order: header and divider from neighbouring days, name, photo, call-type
         * styling, date text, mode icons, listeners, SIM label, and finally the initial badge,
         * which runs even if an earlier step throws.
         */
        public void setItem(final int position, final OnItemClickListener listener) {

            JSONObject callLog = mDataList.get(position);


                try {
                    Locale current = Locale.ENGLISH;
                    // Today and yesterday are formatted with the same pattern that the first 11
                    // characters of callDayTime are expected to follow, so plain string equality
                    // decides the labels.
                    final DateFormat outputFormatter = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy), current);
                    Calendar calendar = Calendar.getInstance();

                    String today = outputFormatter.format(calendar.getTime());
                    // A callDayTime shorter than 11 characters, such as "" for a missing key,
                    // makes substring throw, and the outer catch then skips the rest of the
                    // binding.
                    String callDay = callLog.optString("callDayTime").substring(0, 11);

                    // Stepping the calendar back one day gives yesterday across month and year
                    // boundaries; for example, the first of a month yields the last day of the
                    // month before.
                    calendar.add(Calendar.DATE, -1);
                    final String yestDay = outputFormatter.format(calendar.getTime());

                    // A header shows on row 0 and wherever the day differs from the previous row.
                    // viewLine shows only when the next row has the same day. Only row 0 can get
                    // the today label; any row can get the yesterday label.
                    int nextPos = position + 1;
                    if (position == 0) {
                        viewEnd.setVisibility(View.GONE);
                        relHeader.setVisibility(View.VISIBLE);
                        if (today.equals(callDay)) {
                            tvDateHeader.setText(mContext.getString(R.string.today));
                        } else if (yestDay.equals(callDay)) {
                            tvDateHeader.setText(mContext.getString(R.string.yesterday));
                        } else {
                            tvDateHeader.setText(callDay);
                        }
                        // With a single row there is no next row to compare, so the divider is
                        // hidden and viewEnd is shown.
                        if (mDataList.size() > 1) {
                            JSONObject nextCallLog = mDataList.get(nextPos);
                            String nextCallDay = nextCallLog.optString("callDayTime").substring(0, 11);

                            if (!callDay.equals(nextCallDay)) {
                                viewLine.setVisibility(View.GONE);
                            } else {
                                viewLine.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewLine.setVisibility(View.GONE);
                            viewEnd.setVisibility(View.VISIBLE);
                        }

                    } else if (mDataList.size() > nextPos) {
                        // Middle rows need both neighbours; for example, with five rows, position
                        // 2 compares against rows 1 and 3.
                        JSONObject preCallLog = mDataList.get(position - 1);
                        JSONObject nextCallLog = mDataList.get(nextPos);
                        final String preCallDay = preCallLog.optString("callDayTime").substring(0, 11);
                        final String nextCallDay = nextCallLog.optString("callDayTime").substring(0, 11);

                        if (!callDay.equals(preCallDay)) {
                            relHeader.setVisibility(View.VISIBLE);
                            tvDateHeader.setText(callDay);
                            viewEnd.setVisibility(View.VISIBLE);
                        } else {
                            viewEnd.setVisibility(View.GONE);
                            relHeader.setVisibility(View.GONE);
                        }

                        if (!callDay.equals(nextCallDay)) {
                            viewLine.setVisibility(View.GONE);
                        } else {
                            viewLine.setVisibility(View.VISIBLE);
                        }

                        // This runs whether or not the header is visible, and it replaces the
                        // plain date with the yesterday label when the days match. A today row
                        // after position 0 keeps the plain date.
                        if (yestDay.equals(callDay)) {
                            tvDateHeader.setText(mContext.getString(R.string.yesterday));
                        } else {
                            tvDateHeader.setText(callDay);
                        }

                    } else if (mDataList.size() == nextPos) {
                        // Last row: the size equals position + 1, so only the previous row exists
                        // and the divider is always hidden.
                        JSONObject preCallLog = mDataList.get(position - 1);
                        final String preCallDay = preCallLog.optString("callDayTime").substring(0, 11);


                        if (!callDay.equals(preCallDay)) {
                            relHeader.setVisibility(View.VISIBLE);
                            tvDateHeader.setText(yestDay.equals(callDay) ? mContext.getString(R.string.yesterday) : callDay);
                            viewEnd.setVisibility(View.VISIBLE);
                        } else {
                            relHeader.setVisibility(View.GONE);
                            viewEnd.setVisibility(View.GONE);
                        }

                        viewLine.setVisibility(View.GONE);
                    }

                    String callerName = "";
                    // When the contact map has entries, the name comes from the entry for the
                    // normalized number. It falls back to the record's callerName only when no
                    // entry exists; an entry without callerName shows unknown even if the record
                    // has a name.
                    if (AppApplication.sContactHashmap.size() > 0) {

                        JSONObject apiObj;
                        try {
                            // The map is keyed by normalized numbers, so the record's number is
                            // normalized the same way before the lookup.
                            String cursorNumber = UtilityKotlin.normalizePhoneNumber(callLog.optString("phNumber"));
                            apiObj = AppApplication.sContactHashmap.get(cursorNumber);
                            if (apiObj == null) {
                                callerName = callLog.optString("callerName");
                                // optString returns "" rather than null for a missing key, so the
                                // empty check is what leads to unknown.
                                if (callerName == null || callerName.equals("")) {
                                    tvName.setText(mContext.getString(R.string.unknown));
                                } else {
                                    tvName.setText("".concat(callerName));
                                }
                            } else {
                                if (apiObj.has("callerName")) {
                                    callerName = apiObj.optString("callerName");
                                    tvName.setText("".concat(callerName));
                                } else {
                                    tvName.setText(mContext.getString(R.string.unknown));
                                }
                            }

                        } catch (Exception e) {
                            tvName.setText(mContext.getString(R.string.unknown));
                        }

                    } else {
                        callerName = callLog.optString("callerName");
                        if (callerName == null || callerName.equals("")) {
                            tvName.setText(mContext.getString(R.string.unknown));
                        } else {
                            tvName.setText("".concat(callerName));
                        }
                    }

                    // Hidden or withheld caller names are shown as a private number
                    try {
                        // This re-reads the record's own callerName, so the private label
                        // overrides even a name from the contact map whenever the record holds one
                        // of these four exact lowercase strings.
                        callerName = callLog.optString("callerName");
                        if (callerName.equals("unknown") || callerName.equals("private number")
                                || callerName.equals("restricted") || callerName.equals("anonymous")) {
                            tvName.setText(R.string.private_number);
                        }
                     } catch (Exception ignored) {
                    }

                    // The id is parsed as a long contact id. A non-numeric value throws
                    // NumberFormatException, which the outer catch absorbs.
                    if (callLog.has("id")) {

                        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(mContext.getContentResolver(),
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(callLog.optString("id"))));
                        if (inputStream != null) {
                            Bitmap photo;
                            try {
                                photo = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                // Closing in finally releases the stream even when decoding
                                // throws.
                                inputStream.close();
                            }
                            photo = RoundedImageView.getCroppedBitmap(photo, 100);
                            imageView.setImageBitmap(photo);
                        } else {
                            imageView.setImageResource(R.mipmap.avatar);

                        }
                    } else {
                        imageView.setImageResource(R.mipmap.avatar);
                    }


                    // Any dir other than the three named values, including an empty one, falls to
                    // the incoming style with the duration shown.
                    String callType = callLog.optString("dir");
                    if (callType.equals("Missed")) {
                        // The name colour is set in every branch because a recycled holder would
                        // otherwise keep the red from a missed call.
                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.missed);
                        ivCallType.setColorFilter(Color.parseColor("#FFFF0000"), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else if (callType.equals("Rejected")) {
                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else if (callType.equals("Outgoing")) {
                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.outgoing);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);

                    } else {
                        tvName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), android.graphics.PorterDuff.Mode.SRC_IN);
                    }

                    tvNumber.setText(callLog.optString("phNumber"));
                    tvDuration.setText(callLog.optString("callDuration"));

                    // The time is the 8 characters starting at index 12, just after the
                    // 11-character date and one separator character; a callDayTime shorter than 20
                    // characters throws here.
                    int callDayTimeLength = 12;
                    if (today.equals(callDay)) {
                        String todayTime = callLog.optString("callDayTime").substring(callDayTimeLength, callDayTimeLength + 8);
                        tvDate.setText(mContext.getString(R.string.today) + " " + todayTime);
                    } else if (yestDay.equals(callDay)) {
                        String yestDayTime = callLog.optString("callDayTime").substring(callDayTimeLength, callDayTimeLength + 8);
                        tvDate.setText(mContext.getString(R.string.yesterday) + " " + yestDayTime);
                    } else {
                        // Calls older than yesterday show the full callDayTime string unchanged.
                        tvDate.setText(callLog.optString("callDayTime"));
                    }

                    // Any mType other than "normal" shows the delete icon and hides the date
                    // header. The "normal" mode hides ivDelete.
                    if (mType.equals("normal")) {
                        ivDelete.setVisibility(View.GONE);
                        ivNext.setVisibility(View.VISIBLE);
                    } else {
                        ivDelete.setVisibility(View.VISIBLE);
                        ivNext.setVisibility(View.GONE);
                        relHeader.setVisibility(View.GONE);
                    }

                    // This runs after the mType block, so ivNext ends up visible unless viewFor is
                    // "backupView", whatever mType chose.
                    if (viewFor.equals("backupView")) {
                        ivNext.setVisibility(View.GONE);
                    } else {
                        ivNext.setVisibility(View.VISIBLE);
                    }

                    // Listeners are replaced on every bind, so they capture this bind's position
                    // and callLog. updateList's full rebind keeps the captured positions in step
                    // with the list.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onItemClick(position);
                        }
                    });


                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The adapter does not remove the row itself here; the record and
                            // position are handed to the fragment.
                            fragCallLog.deleteConfirmPopup(callLog, position);

                        }
                    });

                    ivCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DashBoardActivity) mContext).startCall(callLog.optString("phNumber"));
                        }
                    });

                    ivMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // ACTION_SENDTO with an smsto URI opens a messaging app addressed to
                            // the number, and sms_body pre-fills a single space.
                            Uri uri = Uri.parse("smsto:" + callLog.optString("phNumber"));
                            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                            i.putExtra("sms_body", " ");
                            mContext.startActivity(i);
                        }
                    });

                    ivWhats.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((DashBoardActivity) mContext).openWhatsApp(callLog.optString("phNumber"), false);

                        }
                    });

                    tvSIM.setText(UtilityKotlin.getSimName(callLog.optString("subscription")));

                } catch (Exception e) {
                    // Any failure above ends the binding here, so views not yet reached keep what
                    // the holder showed before; the finally block still draws the badge.
                    System.out.println();
                } finally {

                    String[] character_colors = mContext.getResources().getStringArray(R.array.colors);
                    Random rnd = new Random();
                    // A fresh random pick happens on each bind, so a row's badge colour can change
                    // when it scrolls back into view.
                    String color_code = character_colors[rnd.nextInt(character_colors.length)];

                    // mutate gives this view its own drawable, so the tint does not spread to
                    // other rows sharing the same background resource.
                    tvNameSymbol.getBackground().mutate().setTint(Color.parseColor(color_code));
                    // The badge reads the text already placed in tvName, including the unknown or
                    // private labels, so it follows what the row displays.
                    String name = tvName.getText().toString();
                    if (name == null || name.equals("")) {
                        tvNameSymbol.setText("U");
                    } else {
                        // A name of two or more characters shows its first character, for example
                        // "Alice" gives "A"; a one-character name is shown whole, and an empty one
                        // shows "U".
                        if (name.length() > 1) {
                            String nameChar = "" + name.charAt(0);
                            tvNameSymbol.setText(nameChar);
                        } else {
                            tvNameSymbol.setText(name);
                        }
                    }
                }

        }
    }
}
