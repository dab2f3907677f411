/*
 * Shows a fixed twelve-key telephone keypad in a RecyclerView. Each adapter position is mapped to
 * a key label and a letter caption. Taps and long presses on a cell's body report that cell's
 * position to the DashboardMenuListener given to the constructor.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.MyViewHolder> {

    private Context mContext;
    private DashboardMenuListener dashListener;

    /**
     * Caches the key label, the letter caption and the clickable body of one dial_cell_item row,
     * so binding does not repeat the view lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDial,tvDailTextAlfabet;
        public LinearLayout llBody;
        public MyViewHolder(View view) {
            super(view);
            tvDial = view.findViewById(R.id.tvDailText);
            tvDailTextAlfabet = view.findViewById(R.id.tvDailTextAlfabet);
            llBody = view.findViewById(R.id.ll_menu);
        }
    }

    /**
     * The listener is called from every cell's click handlers with no null check, so it must not
     * be null.
     */
    public DialAdapter(Context mContext, DialAdapter.DashboardMenuListener dashListener) {
        this.mContext = mContext;
        this.dashListener = dashListener;
    }

    @Override
    public void onBindViewHolder(DialAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Positions 0 to 8 show keys 1 to 9, position 9 shows "*", 10 shows "0" and 11 shows "#".
        // For example, position 6 shows "7" over "PQRS", and position 10 shows "0" over "+". Keys
        // without letters get an explicit empty caption, so a recycled cell does not keep letters
        // from an earlier binding.
        if (position == 0) {
            holder.tvDial.setText("1");
            holder.tvDailTextAlfabet.setText("");
        } else if (position == 1) {
            holder.tvDial.setText("2");
            holder.tvDailTextAlfabet.setText("ABC");
        } else if (position == 2) {
            holder.tvDial.setText("3");
            holder.tvDailTextAlfabet.setText("DEF");
        } else if (position == 3) {
            holder.tvDial.setText("4");
            holder.tvDailTextAlfabet.setText("GHI");
        } else if (position == 4) {
            holder.tvDial.setText("5");
            holder.tvDailTextAlfabet.setText("JKL");
        } else if (position == 5) {
            holder.tvDial.setText("6");
            holder.tvDailTextAlfabet.setText("MNO");
        } else if (position == 6) {
            holder.tvDial.setText("7");
            holder.tvDailTextAlfabet.setText("PQRS");
        } else if (position == 7) {
            holder.tvDial.setText("8");
            holder.tvDailTextAlfabet.setText("TUV");
        } else if (position == 8) {
            holder.tvDial.setText("9");
            holder.tvDailTextAlfabet.setText("WXYZ");
        } else if (position == 9) {
            holder.tvDial.setText("*");
            holder.tvDailTextAlfabet.setText("");
        } else if (position == 10) {
            holder.tvDial.setText("0");
            holder.tvDailTextAlfabet.setText("+");
        } else if (position == 11) {
            holder.tvDial.setText("#");
            holder.tvDailTextAlfabet.setText("");
        }

        // The listener receives the position, not the digit. Tapping "0" reports 10 and tapping
        // "*" reports 9, so the listener must map the position back to a key itself.
        holder.llBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashListener.onToolsPosClick(position);
            }
        });

        holder.llBody.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dashListener.onLongPressed(position);
                // Returning false leaves the long press unconsumed, so on Android the tap handler
                // can also run when the finger lifts.
                return false;
            }
        });

    }

    @NonNull
    @Override
    public DialAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dial_cell_item, parent, false);
        return new DialAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Matches the twelve positions handled in onBindViewHolder. Any larger count would bind
        // cells that get handlers but no labels.
        return 12;
    }

    // Listener Dashboard cell menu click item
    public interface DashboardMenuListener {
        void onToolsPosClick(int position);
        void onLongPressed(int position);
    }
}
