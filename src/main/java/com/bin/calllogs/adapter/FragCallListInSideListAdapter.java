/*
 * Renders call history grouped by day: each outer RecyclerView row is one CallsDateWise with a
 * date header, a call count and a collapsible LinearLayout that onBindViewHolder fills with one
 * inflated view per Calls entry. For each call it resolves a display name from the shared contact
 * map, then the call record, then an unknown or private-number label. It also picks a direction
 * icon, formats the time by the session's 24-hour setting, and wires copy, dial, SMS and WhatsApp
 * actions, with dial and WhatsApp going through DashBoardActivity. updateList replaces the
 * contents of the list given to the constructor and refreshes every row.
 */
package com.bin.calllogs.adapter;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.db.CallsDateWise;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.UtilityKotlin;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class FragCallListInSideListAdapter extends RecyclerView.Adapter<FragCallListInSideListAdapter.ItemRowHolder> {

    /**
     * The caller's list object is kept as is, so updateList's clear and addAll change that same
     * list.
     */
    private ArrayList<CallsDateWise> dataList;
    private Context mContext;
    /**
     * Turns a millisecond timestamp into text before the time part is cut out of it; its pattern
     * comes from a string resource.
     */
    public SimpleDateFormat formatter24Hours;
    private NumberFormat format;
    private AppSession mSession;
    private AppApplication mAppplication;
    private String mClient = "";

    /**
     * The application context must cast to AppApplication here, and the dial and WhatsApp handlers
     * later cast mContext to DashBoardActivity, so those taps work only when the adapter is built
     * with that activity.
     */
    public FragCallListInSideListAdapter(Context context, ArrayList<CallsDateWise> mCallLog) {
        this.dataList = mCallLog;
        this.mContext = context;
        this.format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        this.format.setMinimumFractionDigits(0);
        this.format.setMaximumFractionDigits(0);

        mSession = AppSession.getInstance(mContext);
        mAppplication = (AppApplication) mContext.getApplicationContext();
        formatter24Hours = new SimpleDateFormat(this.mContext.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);

    }

    /**
     * notifyDataSetChanged rebinds every row, which also reopens every group because binding
     * always shows flxform.
     */
    public void updateList(List<CallsDateWise >list, String pType) {
        dataList.clear();
        dataList.addAll(list);
        mClient = pType;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int position) {
        final CallsDateWise mCallsDateWise = dataList.get(position);
        final List<Calls> callLogs = mCallsDateWise.getCallList();
        String header = mCallsDateWise.getHeaderDate();
        itemRowHolder.tvHeader1.setText(header);

        // The count is the size of the group's call list, e.g. 3 entries give "3 " followed by the
        // calls string.
        itemRowHolder.tvTotalCalls.setText(callLogs.size()+" "+mContext.getString(R.string.calls));

        // Each bind starts the group expanded with the up arrow, so a collapsed group opens again
        // when its holder is reused or the list is refreshed.
        itemRowHolder.flxform.setVisibility(View.VISIBLE);
        itemRowHolder.ivExpand.setImageResource(R.mipmap.home3_up_arrow);

        // Tapping the header flips flxform between VISIBLE and GONE and swaps the arrow to match;
        // this state lives only in the views, not in the data.
        itemRowHolder.llTopCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemRowHolder.flxform.getVisibility() == View.VISIBLE) {
                    itemRowHolder.flxform.setVisibility(View.GONE);
                    itemRowHolder.ivExpand.setImageResource(R.mipmap.home3_down_arrow);

                } else {
                    itemRowHolder.flxform.setVisibility(View.VISIBLE);
                    itemRowHolder.ivExpand.setImageResource(R.mipmap.home3_up_arrow);
                }

            }
        });

        // Holders are recycled, so child views from an earlier group must be removed first, or
        // calls from both groups would pile up in one container.
        itemRowHolder.flxform.removeAllViews();
        for (int  i=0; i<callLogs.size(); i++) {
            // The view is added to flxform before its contents are filled, so a failure further
            // down still leaves the row in place with whatever it got so far.
            View eachItem = View.inflate(mContext, R.layout.pt_secondry_call_item, null);

            TextView tvName = eachItem.findViewById(R.id.tvName);
            TextView tvNumber = eachItem.findViewById(R.id.tvNumber);
            TextView tvDuration = eachItem.findViewById(R.id.tvDuration);
            TextView tvTitle = eachItem.findViewById(R.id.tvDate);
            TextView tvTime = eachItem.findViewById(R.id.tvTime);
            TextView tvNameSymbol = eachItem.findViewById(R.id.tvNameSymbol);
            TextView tvSim = eachItem.findViewById(R.id.tvSIM);
            TextView tvSpace = eachItem.findViewById(R.id.viewEnd);
            ImageView ivCallType = eachItem.findViewById(R.id.ivCallType);
            ImageView ivNext = eachItem.findViewById(R.id.ivNext);
            ImageView ivCall = eachItem.findViewById(R.id.ivCall);
            ImageView ivMessage = eachItem.findViewById(R.id.ivMessage);
            ImageView ivWhatsapp = eachItem.findViewById(R.id.ivWhats);
            ImageView ivDelete = eachItem.findViewById(R.id.ivDelete);
            ImageView ivCopyNumber = eachItem.findViewById(R.id.ivCopyNumber);

            eachItem.setOnClickListener(buttonClick);
            itemRowHolder.flxform.addView(eachItem);

            Calls calllog = callLogs.get(i);

            try {
                String homex = mContext.getString(R.string.dd_mmm_yyyy_sun);
                SimpleDateFormat sdf = new SimpleDateFormat(homex, Locale.ENGLISH);
                homex = mContext.getString(R.string.dd_mmm_yyyy2);
                sdf = new SimpleDateFormat(homex, Locale.ENGLISH);
                homex = mContext.getString(R.string.dd_mmm_yyyy_week_days);
                sdf = new SimpleDateFormat(homex, Locale.ENGLISH);

                // When the contact map has entries, the normalized number is its key: a found
                // entry gives its callerName, or the unknown label if that key is absent, and a
                // miss falls back to the name stored on the call record. With an empty map the
                // record's name is used directly. Any exception during the lookup shows the
                // unknown label.
                if (AppApplication.sContactHashmap.size() > 0) {
                    try {
                        String number = UtilityKotlin.normalizePhoneNumber(calllog.getPhNumber());
                        JSONObject jsObject = AppApplication.sContactHashmap.get(number);
                        if (jsObject != null) {
                            if (jsObject.has("callerName")) {
                                tvName.setText("" + jsObject.optString("callerName"));
                            } else {
                                tvName.setText(mContext.getString(R.string.unknown));
                            }
                        } else {
                            String name = calllog.getCallerName();
                            if (name != null && !name.equals("")) {
                                tvName.setText("" + name);
                            } else {
                                tvName.setText("Unknown");
                            }
                        }
                    } catch (Exception jex) {
                        tvName.setText(mContext.getString(R.string.unknown));
                    }
                } else {
                    String name = calllog.getCallerName();
                    if (name != null && !name.equals("")) {
                        tvName.setText("" + name);
                    } else {
                        tvName.setText(mContext.getString(R.string.unknown));
                    }
                }
                try {
                    // Runs after the name lookup so it overrides any name: a blank number or one
                    // of these four exact strings shows the private-number label. Exceptions here,
                    // such as from a null number, are ignored and the earlier name stays.
                    if (calllog.getPhNumber().isBlank() || calllog.getPhNumber().equals("unknown") || calllog.getPhNumber().equals("private number") || calllog.getPhNumber().equals("restricted") || calllog.getPhNumber().equals("anonymous")) {
                        tvName.setText(R.string.private_number);
                    }
                } catch (Exception ex) {
                }

                // Directions are compared exactly, case included: "Missed" and "Rejected" hide the
                // duration, "Missed" alone gets a red tint, "Outgoing" gets its own icon, and
                // every other value, null included, shows the duration with the incoming icon.
                String callType = calllog.getDir();

                if (callType != null && callType.equals("Missed")) {
                    tvDuration.setVisibility(View.GONE);
                    ivCallType.setImageResource(R.mipmap.missed);
                    ivCallType.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                } else if (callType != null && callType.equals("Rejected")) {
                    tvDuration.setVisibility(View.GONE);
                    ivCallType.setImageResource(R.mipmap.incomming);
                    ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                } else if (callType != null && callType.equals("Outgoing")) {
                    tvDuration.setVisibility(View.VISIBLE);
                    ivCallType.setImageResource(R.mipmap.outgoing);
                    ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                } else {
                    tvDuration.setVisibility(View.VISIBLE);
                    ivCallType.setImageResource(R.mipmap.incomming);
                    ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                }

                tvNumber.setText(calllog.getPhNumber());
                tvDuration.setText(calllog.getCallDuration());

                try {
                String callTime = "";
                // With the 24-hour setting, a stored value containing a space is taken as already
                // formatted text; otherwise it is parsed as epoch milliseconds and formatted with
                // formatter24Hours first. Without the setting the text comes from getCallDayTime.
                // In each case characters 12 through 19, eight in all, become the time. A shorter
                // string or an unparsable number throws, and the empty catch leaves tvTime as
                // inflated.
                if (mSession.getHas24HoursFormat()) {
                    callTime = calllog.getCallDateInMilliSeconds();
                    if (callTime.contains(" ")) {
                        callTime = callTime.substring(12, 20);
                    } else {
                        Calendar cl = Calendar.getInstance();
                        cl.setTimeInMillis(Long.parseLong(callTime));
                        callTime =  formatter24Hours.format(cl.getTime());
                        callTime = callTime.substring(12, 20);
                    }
                } else {
                    callTime = calllog.getCallDayTime().substring(12, 20);
                }

                tvTime.setText(callTime);
                } catch (Exception ex) {
                }

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                ivCopyNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast is shown first, then the number is placed on the clipboard as
                        // plain text under a fixed label.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.phone_number) + " " + calllog.getPhNumber() + " " + mContext.getString(R.string.copied), Toast.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", calllog.getPhNumber());
                        clipboard.setPrimaryClip(clip);
                    }
                });

                ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext must be a DashBoardActivity; any other context throws
                        // ClassCastException here on tap.
                        DashBoardActivity dashBoardActivity = (DashBoardActivity) mContext;
                        dashBoardActivity.startCall(calllog.getPhNumber());
                    }
                });

                ivMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The smsto: URI carries the number, so the messaging app opens addressed
                        // to it; the body extra is a single space.
                        Uri uri = Uri.parse("smsto:" + calllog.getPhNumber());
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", " ");
                        mContext.startActivity(it);
                    }
                });

                // The flag passed to openWhatsApp is true only when the direction is "outgoing",
                // compared without case. A null direction counts as not outgoing.
                ivWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DashBoardActivity dashBoardActivity = (DashBoardActivity) mContext;
                        String phoneNo = calllog.getPhNumber();
                        if ("outgoing".equalsIgnoreCase(calllog.getDir())) {
                            dashBoardActivity.openWhatsApp(phoneNo, true);
                        } else {
                            dashBoardActivity.openWhatsApp(phoneNo, false);
                        }

                    }
                });

                // A non-empty subscription id shows the name UtilityKotlin maps it to; an empty
                // one hides the label, so the "SIM1" text set first is not seen.
                if (calllog.getSubscriptionId().length() > 0) {
                    tvSim.setVisibility(View.VISIBLE);
                    String simName = UtilityKotlin.getSimName(calllog.getSubscriptionId());
                    tvSim.setText(simName);
                } else {
                    tvSim.setText("SIM1");
                    tvSim.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // Any failure in the per-call setup above is printed, and the loop goes on to the
                // next call.
                System.out.println("devuser :" + ex.getLocalizedMessage());
            } finally {

                // Runs even when the block above threw, so every call view gets a tinted initial.
                // mutate gives this view its own drawable state so the tint does not reach other
                // views sharing that background. The color is drawn at random on each bind, so it
                // can change when the row is rebound.
                String[] colorList = mContext.getResources().getStringArray(R.array.colors);
                int colorIndex = new Random().nextInt(colorList.length);
                String randomColor = colorList[colorIndex];
                tvNameSymbol.getBackground().mutate().setTint(Color.parseColor(randomColor));

                // The symbol is the first character of whatever name ended up in tvName, e.g.
                // "Unknown" gives "U"; a one-character name is used as is, and an empty one gives
                // "U".
                String contactName = tvName.getText().toString();

                if (contactName != null && !contactName.equals("") ) {
                    if (contactName.length() > 1) {
                        tvNameSymbol.setText(contactName.charAt(0)+"");
                    }else{
                        tvNameSymbol.setText(contactName);
                    }
                } else {
                    tvNameSymbol.setText("U");
                }

            }

        }

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each outer row is the header layout; the per-call views are added into its flxform at
        // bind time, not here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_primary_call_header_item, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Caches the header text views, the tappable top card, the arrow and the container that
     * receives the call views.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView tvHeader1, tvTotalCalls;
        public LinearLayout flxform;
        public LinearLayout llTopCard;
        public ImageView ivExpand;

        public ItemRowHolder(View v) {
            super(v);

            tvHeader1 = v.findViewById(R.id.tvDateHeader);
            tvTotalCalls = v.findViewById(R.id.tvTotalCals);
            ivExpand = v.findViewById(R.id.ivExpand);
            llTopCard = v.findViewById(R.id.llTopCard);
            flxform = v.findViewById(R.id.flxform);

        }
    }

    /**
     * Attached as the root click listener of every call view built in onBindViewHolder.
     */
    public View.OnClickListener buttonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
