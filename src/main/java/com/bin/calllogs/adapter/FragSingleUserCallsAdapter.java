/*
 * Lists one contact's call records. Each row shows a relative or formatted day, the time of day, a
 * direction icon, the duration and the SIM name. The day and time are cut from the call's date
 * strings at fixed character offsets: characters 0 to 10 for the day and 12 to 19 for the time.
 * Those strings must therefore follow the resource date patterns, or the row is left partly blank.
 * A session flag chooses which stored value supplies the time. A tap on a row reports its bound
 * position to the listener.
 */
package com.bin.calllogs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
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

public class FragSingleUserCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public List<Calls> mDataList;
        private Context mContext;
        private OnItemClickListener listener;
        /**
         * Used only on the 24-hour path. It formats an epoch-millisecond value so that characters
         * 12 to 19 of the result can be taken as the time.
         */
        public SimpleDateFormat formatter24Hours;
        private AppApplication mApplication;
        private AppSession mSession;

        private String mType="normal";

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public FragSingleUserCallsAdapter(Context context, ArrayList<Calls> dataList, OnItemClickListener listener) {
            this.mContext = context;
            this.mDataList = dataList;
            this.listener = listener;
            mApplication = AppApplication.instance;
            this.mSession = AppSession.getInstance(mContext);
            formatter24Hours = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHd = (ViewHolder) holder;
            mHd.setItem(position, listener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_single_user_calls_adapter, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Replaces the contents in place, so dbList must not be the same list object, or clear()
         * empties it before addAll runs. The list given to the constructor changes too.
         */
        public void updateList(List<Calls> dbList,String type){
            mDataList.clear();
            mDataList.addAll(dbList);
            this.mType=type;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only one view type exists, so every row is inflated from the same layout.
            return 0;
        }


        public class ViewHolder extends RecyclerView.ViewHolder{

            public TextView tvCallType,tvDate,tvTime,tvDuration,tvSIM;
            public View viewLine;
            public ImageView ivCallType;

            public ViewHolder(View view) {
                super(view);

                tvCallType = view.findViewById(R.id.tvCallType);
                tvDuration = view.findViewById(R.id.tvDuration);
                tvDate = view.findViewById(R.id.tvDate);
                ivCallType = view.findViewById(R.id.ivCallType);
                tvSIM = view.findViewById(R.id.tvSIM);
                viewLine = view.findViewById(R.id.viewLine);
                tvTime=view.findViewById(R.id.tvTime);

            }

            public void setItem(final int position, final OnItemClickListener listener){
                Calls callObject= mDataList.get(position);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(position);
                    }
                });
                // Cleared before the try block so that, if an exception stops binding, a recycled
                // row never shows the previous call's date, time or SIM.
                tvDate.setText("");
                tvTime.setText("");
                tvSIM.setText("");
                // Any exception, for example from a short date string or a null subscription id,
                // ends binding for this row. The date, time and SIM views not yet set stay
                // blank.
                try {

                    // formatter gives the displayed day text. formatterFoRFilter gives the
                    // 11-character day string that is compared with, and parsed from, the start of
                    // the call's day-time value.
                    SimpleDateFormat formatter = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy_sun2), Locale.ENGLISH);
                    SimpleDateFormat formatterFoRFilter = new SimpleDateFormat(mContext.getString(R.string.dd_mmm_yyyy2), Locale.ENGLISH);
                    Calendar c = null;
                    c = Calendar.getInstance();
                    String strCurrentDate = formatterFoRFilter.format(c.getTime());
                    // substring throws if the stored value is shorter than 11 characters. The
                    // outer catch then skips the rest of the row.
                    String strWholeDate=callObject.getCallDayTime().substring(0, 11);

                    // Calendar.add rolls over month and year boundaries. For example, on the first
                    // of a month the result is the last day of the previous month, so "yesterday"
                    // still matches correctly.
                    c.add(Calendar.DATE, -1);  // go back one day
                    String strPreviousDate= formatterFoRFilter.format(c.getTime());


                    if (strCurrentDate.equals(strWholeDate)) {
                        tvDate.setText(mContext.getString(R.string.today));
                    } else if (strPreviousDate.equals(strWholeDate)) {
                        tvDate.setText(mContext.getString(R.string.yesterday_only));
                    } else {
                        // An older day is parsed and then reformatted in the display pattern. A
                        // parse failure is caught here, so only the day text stays blank and the
                        // rest of the row still binds.
                        try {
                            Date mDate = formatterFoRFilter.parse(callObject.getCallDayTime().substring(0, 11));

                            long timeInMilliseconds = mDate.getTime();
                            String formattedDate = formatter.format(timeInMilliseconds);

                            tvDate.setText(formattedDate);
                        } catch (Exception e) {
                            System.out.println("binesh :" + e.getLocalizedMessage());
                        }
                    }
                    // The divider is hidden on the last row only. For example, with 5 calls,
                    // position 4 gives 5 == 5 and the line is set to GONE.
                    if (mDataList.size() == position + 1) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }


                    // Directions are matched by exact string. Missed calls get a red tint and hide
                    // the duration. Rejected calls reuse the incoming icon and also hide the
                    // duration. Outgoing calls show the duration. A null or unknown value falls
                    // through to the incoming icon with the duration shown.
                    final String callType= callObject.getDir();
                    tvCallType.setText(callType);
                    if((callType!=null && callType.equals("Missed"))){
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.missed);
                        ivCallType.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                    }else if((callType!=null && callType.equals("Rejected"))){
                        tvDuration.setVisibility(View.GONE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    }else if((callType!=null && callType.equals("Outgoing"))){
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.outgoing);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    }else{
                        tvDuration.setVisibility(View.VISIBLE);
                        ivCallType.setImageResource(R.mipmap.incomming);
                        ivCallType.setColorFilter(mContext.getColor(R.color.icon_color_call), PorterDuff.Mode.SRC_IN);
                    }
                    // The duration text is set even when the view is hidden, so the view is ready
                    // if a later binding makes it visible again.
                    tvDuration.setText(callObject.getCallDuration());



                    String changedCallDate="";
                    // With the 24-hour flag set, the time comes from getCallDateInMilliSeconds.
                    // Otherwise it is taken directly from characters 12 to 19 of the day-time
                    // string.
                    if(mSession.getHas24HoursFormat()) {
                        String value =callObject.getCallDateInMilliSeconds();

                        // the value is either an already formatted date or epoch milliseconds
                        if(value.contains(" ")){
                            // A value containing a space is treated as already formatted, and the
                            // 8 characters at offsets 12 to 19 are taken as the time.
                            changedCallDate = callObject.getCallDateInMilliSeconds().substring(12, 20);
                        }else{
                            Calendar calendar = Calendar.getInstance();
                            // parseLong throws NumberFormatException for non-numeric text. The
                            // outer catch then leaves the time and SIM views blank.
                            calendar.setTimeInMillis(Long.parseLong(callObject.getCallDateInMilliSeconds()));
                            Date currenTimeZone = calendar.getTime();
                            changedCallDate = formatter24Hours.format(currenTimeZone.getTime()).substring(12, 20);
                        }

                    }else{
                        changedCallDate=callObject.getCallDayTime().substring(12, 20);;
                    }

                    tvTime.setText(changedCallDate);

                    // A non-empty subscription id is turned into a display name by
                    // UtilityKotlin.getSimName. An empty id shows the "not available" string
                    // instead.
                    if(!callObject.getSubscriptionId().isEmpty()){
                        tvSIM.setVisibility(View.VISIBLE);
                        tvSIM.setText(UtilityKotlin.getSimName(callObject.getSubscriptionId()));
                    }else{
                        tvSIM.setText(mContext.getString(R.string.not_available));
                    }


                }catch (Exception e){
                    System.out.println("binesh :"+e.getLocalizedMessage());
                }
            }

        }

    }
