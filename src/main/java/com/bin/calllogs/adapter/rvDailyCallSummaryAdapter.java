/*
 * Lists one row per day of call totals taken from JSON objects, showing the date, call count and
 * total duration. A tap on a row is reported to the caller's listener by index. updateList swaps
 * the contents in place and redraws every row.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class rvDailyCallSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the list object the caller passed in, so updateList clears and refills the caller's
     * list too. Passing this very list to updateList would empty it, because clear runs before
     * addAll.
     */
    public List<JSONObject> mDataList;
    private Context mContext;
    private String mType = "normal";

    private OnItemClickListener listener;

    public rvDailyCallSummaryAdapter(Context mContext, ArrayList<JSONObject> mDataList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_daily_call_summary_adapters, parent, false);
        return new ViewHolder(v);
    }

    public void updateList(List<JSONObject> newList) {
        // Clear the existing data and add new data
        mDataList.clear();
        mDataList.addAll(newList);

        // Notify adapter to refresh the UI
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvDurations, tvCals;
        public ImageView ivCopyNumber, ivWhats, ivMessage, ivCall;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvDurations = itemView.findViewById(R.id.tvDurations);
            tvCals = itemView.findViewById(R.id.tvCals);
        }

        @SuppressLint("SetTextI18n")
        public void setItem(final int pos, OnItemClickListener listener) {
            JSONObject data = mDataList.get(pos);

            // optString returns an empty string for a missing key, so absent fields show as blank
            // text instead of throwing.
            tvDate.setText(data.optString("callDate"));
            tvCals.setText(data.optString("totalCalls"));

            // A duration of "-" is shown as 0s. Any other value, for example 2m 15s, is shown as
            // given.
            if (data.optString("totalDuration").equals("-")) {
                tvDurations.setText("0s");
            } else {
                tvDurations.setText(data.optString("totalDuration"));
            }

            // The listener is replaced on every bind and captures the pos from bind time, so a tap
            // reports the index this row was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos);
                }
            });

        }

    }
}
