/*
 * Shows a list of top-call rows held as JSONObjects read through the callerName, phNumber and
 * totalCalls keys, each with a name, number, call count and one-letter colored badge. The name
 * lookup follows RvTop10CallDurationsAdapter: a contacts map entry for the normalized number, then
 * the stored callerName, then unknown, with a private-number label overriding these for
 * placeholder numbers. Row taps go to the caller's listener; the call and WhatsApp icons hand the
 * number to DashBoardActivity, and the message icon opens an SMS composer.
 */
package com.bin.calllogs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.UtilityKotlin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class RvTop10CallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same list object the caller passed in; updateList changes it in place.
     */
    public List<JSONObject> mDataList;
    private Context mContext;

    private OnItemClickListener listener;

    private String mType = "normal";

    /**
     * mContext must be a DashBoardActivity, because both the call and WhatsApp click handlers cast
     * to it.
     */
    public RvTop10CallsAdapter(Context mContext, ArrayList<JSONObject> dataList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top10_call_adapters, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.setItem(position, listener);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvNumber, tvDuration, tvNameSymbol, tvTotalCalls;
        public ImageView ivCall, ivMessage, ivWhats;

        public ViewHolder(View view) {
            super(view);
            this.tvName = view.findViewById(R.id.tvName);
            this.tvNumber = view.findViewById(R.id.tvNumber);
            this.tvDuration = view.findViewById(R.id.tvDuration);
            this.tvNameSymbol = view.findViewById(R.id.tvNameSymbol);
            this.ivCall = view.findViewById(R.id.ivCall);
            this.ivMessage = view.findViewById(R.id.ivMessage);
            this.ivWhats = view.findViewById(R.id.ivWhats);
            this.tvTotalCalls = view.findViewById(R.id.tvTotalCalls);
        }

        public void setItem(int position, OnItemClickListener listener) {
            JSONObject fakeCalls = mDataList.get(position);
            String name = fakeCalls.optString("callerName");
            tvNumber.setText(fakeCalls.optString("phNumber"));
            // Count text is the totalCalls value, a space, then the localized calls string.
            tvTotalCalls.setText(fakeCalls.optString("totalCalls") + " " + mContext.getString(R.string.calls));

            Resources res = mContext.getResources();
            String[] colors = res.getStringArray(R.array.colors);

            Random random = new Random();
            // The color is picked again at random on each bind; mutate() keeps the tint local to
            // this row's background.
            String randomColor = colors[random.nextInt(colors.length)];
            tvNameSymbol.getBackground().mutate().setTint((Color.parseColor(randomColor)));

            // The contacts map, keyed by normalized number, takes precedence over the stored name;
            // an entry without callerName, or any exception, gives the unknown label.
            if (AppApplication.sContactHashmap.size() > 0) {
                try {
                    String number = UtilityKotlin.normalizePhoneNumber(fakeCalls.optString("phNumber"));
                    JSONObject hmContacts = AppApplication.sContactHashmap.get(number);
                    if (hmContacts == null) {
                        if (name == null || name.equals("")) {
                            tvName.setText(mContext.getString(R.string.unknown));
                        } else {
                            tvName.setText("" + name);
                        }
                    } else if (hmContacts.has("callerName")) {
                        // Only the text changes here; name stays the stored callerName, so the
                        // badge letter below comes from it rather than from the contact name.
                        tvName.setText("" + hmContacts.optString("callerName"));
                    } else {
                        tvName.setText(mContext.getString(R.string.unknown));
                    }


                } catch (Exception e) {
                    tvName.setText(mContext.getString(R.string.unknown));
                }
            } else {
                if (name == null || name.equals("")) {
                    tvName.setText(mContext.getString(R.string.unknown));
                } else {
                    tvName.setText("" + name);
                }
            }

            try {
                // A missing phNumber key reads as blank, so such rows show the private-number
                // label; this check overrides any name set above.
                String mNamerDB = fakeCalls.optString("phNumber");
                if (mNamerDB.isBlank() || mNamerDB.equals("unknown") || mNamerDB.equals("private number") || mNamerDB.equals("restricted") || mNamerDB.equals("anonymous")) {
                    tvName.setText(R.string.private_number);
                }
            } catch (Exception ignored) {
            }


            // 'Alice' gives 'A', a one-letter name is used whole, and an empty name gives 'U'.
            if (name != null && !name.equals("")) {
                if (name.length() > 1) {
                    String mNameDb = name.charAt(0) + "";
                    tvNameSymbol.setText(mNameDb);
                } else {
                    tvNameSymbol.setText(name);
                }
            } else {
                tvNameSymbol.setText("U");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(position);
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DashBoardActivity) mContext).startCall(fakeCalls.optString("phNumber"));
                }
            });
            ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri smsUri = Uri.parse("smsto:" + fakeCalls.optString("phNumber"));
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    smsIntent.putExtra("sms_body", " ");
                    mContext.startActivity(smsIntent);
                }
            });
            // WhatsApp handling is passed to DashBoardActivity.openWhatsApp with false as the
            // second argument; this adapter has no country-code dialog of its own.
            ivWhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DashBoardActivity) mContext).openWhatsApp(fakeCalls.optString("phNumber"), false);
                }
            });

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public void updateList(List<JSONObject> updatedList) {
        // The copy is taken first so that passing mDataList itself still works; otherwise clear
        // would empty the source before addAll reads from it.
        List<JSONObject> copy = new ArrayList<>(updatedList);
        mDataList.clear();
        mDataList.addAll(copy);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder ignores viewType and the cast in
        // onBindViewHolder holds.
        return 0;
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
