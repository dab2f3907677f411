/*
 * Binds a list of call-log rows into one card layout per row, where each row is a JSONObject with
 * keys such as phNumber, callerName and totalCalls. The adapter keeps the caller's list by
 * reference and refills it through updateList. On each bind, ViewHolder.setItem reads the row at
 * that position, resolves a display name from the static contact map in AppApplication, asks the
 * shared image loader for a photo and wires the row's buttons. Call and WhatsApp taps go to the
 * hosting DashBoardActivity, SMS and copy are handled here, and a tap on the whole row reports its
 * position to the OnItemClickListener.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.AsyncContactImageLoader;
import com.bin.calllogs.utils.RoundedImageView;
import com.bin.calllogs.utils.UtilityKotlin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class RvCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Shared by reference with whoever passed it to the constructor; updateList clears and refills
     * this same list in place, so that caller's list changes too.
     */
    public List<JSONObject> mDataList;
    private OnItemClickListener listener;
    private String mType = "callWiseContacts";
    /**
     * One loader is created per adapter and reused by every holder, so photo requests from all
     * rows go through the same instance.
     */
    private AsyncContactImageLoader mAsyncContactImageLoader;

    public RvCallsAdapter(Context context, ArrayList<JSONObject> mDataList, OnItemClickListener listener) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.listener = listener;
        mAsyncContactImageLoader = new AsyncContactImageLoader(context, null);
    }

    /**
     * Replaces the list's contents rather than the reference, then redraws every row with
     * notifyDataSetChanged because no per-item change is reported.
     */
    public void updateList(List<JSONObject> mDataList, String type) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
        this.mType = type;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    /**
     * Every row uses the same layout, so a single view type of 0 is reported and
     * onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top10_call_adapters, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvNumber;
        public TextView tvDuration;
        public TextView tvNameSymbol;
        public ImageView ivCall;
        public ImageView ivMessage;
        public ImageView ivWhats;
        public TextView tvTotalCalls;
        public ImageView ivCopyNumber;
        public RoundedImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            tvNameSymbol = itemView.findViewById(R.id.tvNameSymbol);
            ivCall = itemView.findViewById(R.id.ivCall);
            ivMessage = itemView.findViewById(R.id.ivMessage);
            ivWhats = itemView.findViewById(R.id.ivWhats);
            tvTotalCalls = itemView.findViewById(R.id.tvTotalCalls);
            ivCopyNumber = itemView.findViewById(R.id.ivCopyNumber);
            ivPic = itemView.findViewById(R.id.imageView);
        }

        /**
         * Sets every view on each bind because holders are recycled and any view left untouched
         * would keep the previous row's state; position indexes mDataList and is also captured by
         * the click listeners set below.
         */
        @SuppressLint("SetTextI18n")
        public void setItem(final int position, OnItemClickListener listener) {
            JSONObject object = mDataList.get(position);
            String contactName = object.optString("callerName");

            tvNumber.setText(object.optString("phNumber"));
            // The total line is shown only when totalCalls is present and is neither empty nor
            // "0"; for example "12" becomes "12", a space and the calls string, while "0" or a
            // missing key hides the line.
            if (object.has("totalCalls")) {
                final String totalCalls = object.optString("totalCalls");
                if (!totalCalls.equals("") && !totalCalls.equals("0")) {
                    tvTotalCalls.setVisibility(View.VISIBLE);
                    tvTotalCalls.setText(totalCalls + " " + mContext.getString(R.string.calls));
                } else {
                    tvTotalCalls.setVisibility(View.GONE);
                }
            } else {
                tvTotalCalls.setVisibility(View.GONE);
            }

            // Kept final so the callback can compare it with the number now shown in tvNumber,
            // which was set from the same key above.
            final String boundNumber = object.optString("phNumber");
            mAsyncContactImageLoader.loadDrawableForNumber(boundNumber, new AsyncContactImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String id) {
                    // The holder may have been rebound to another number before this returned.
                    if (!boundNumber.equals(tvNumber.getText().toString())) {
                        return;
                    }
                    // A photo replaces the initial; a null drawable hides the picture and brings
                    // the initial in tvNameSymbol back.
                    if (imageDrawable != null) {
                        tvNameSymbol.setVisibility(View.GONE);
                        ivPic.setVisibility(View.VISIBLE);
                        ivPic.setImageDrawable(imageDrawable);

                    } else {
                        ivPic.setVisibility(View.GONE);
                        tvNameSymbol.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void imageFailed() {
                }
            });

            // A colour is picked at random from the colors array on every bind, so a row can
            // change colour when scrolled back into view; mutate gives this view its own
            // background drawable so the tint does not spread to other views sharing it.
            String[] colorArray = mContext.getResources().getStringArray(R.array.colors);
            String color = colorArray[new Random().nextInt(colorArray.length)];
            tvNameSymbol.getBackground().mutate().setTint(Color.parseColor(color));

            // With a non-empty contact map the normalized number is looked up: a hit shows that
            // entry's callerName, or unknown if the key is absent, a miss falls back to the row's
            // own callerName, and any exception shows unknown. With an empty map the row's
            // callerName is used directly. For example, callerName "" with no map entry shows the
            // unknown string.
            if (AppApplication.sContactHashmap.size() > 0) {
                try {
                    String normalizedNumber = UtilityKotlin.normalizePhoneNumber(object.optString("phNumber"));
                    JSONObject contactObj = AppApplication.sContactHashmap.get(normalizedNumber);
                    if (contactObj == null) {
                        if (!contactName.equals("")) {
                            tvName.setText("" + contactName);
                        } else {
                            tvName.setText(mContext.getString(R.string.unknown));
                        }
                    } else {
                        if (contactObj.has("callerName")) {
                            tvName.setText("" + contactObj.optString("callerName"));
                        }else {
                            tvName.setText(mContext.getString(R.string.unknown));
                        }
                    }
                } catch (Exception e) {
                    // fallback safe
                    tvName.setText(mContext.getString(R.string.unknown));
                }
            } else {
                if (!contactName.equals("")) {
                    tvName.setText("" + contactName);
                } else {
                    tvName.setText(mContext.getString(R.string.unknown));
                }
            }

            // Runs after the name lookup and overrides it. If the row's own callerName is exactly
            // one of these lowercase strings, private_number is shown even when the contact map
            // supplied a name.
            try {
                String sName = object.optString("callerName");
                if (sName.equals("unknown") || sName.equals("private number") || sName.equals("restricted") || sName.equals("anonymous") ) {
                    tvName.setText(R.string.private_number);

                }
            } catch (Exception ignored) {
            }

            // The initial comes from the row's callerName, not from the name resolved above, so a
            // number found in the contact map still shows the call log's initial. An empty name
            // shows "U". Both branches yield the first character, since a one-character name is
            // its own first character.
            if (!contactName.equals("")) {
                if (contactName.length() > 1) {
                    final String name = "" + contactName.charAt(0);
                    tvNameSymbol.setText(name);
                } else {
                    tvNameSymbol.setText(contactName);
                }
            } else {
                tvNameSymbol.setText("U");
            }


            // The listener receives the position captured when this holder was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

            // The cast requires the adapter's Context to be a DashBoardActivity; any other Context
            // throws ClassCastException on tap.
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DashBoardActivity) mContext).startCall(object.optString("phNumber"));
                }
            });

            // The toast is shown first, then the number is put on the clipboard as plain text
            // under the label "label".
            ivCopyNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, mContext.getString(R.string.phone_number) + " " + object.optString("phNumber") + " " + mContext.getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", object.optString("phNumber"));
                    clipboard.setPrimaryClip(clip);
                }
            });

            // Opens an SMS composer for the number with a one-space body; the catch swallows the
            // ActivityNotFoundException that startActivity throws when no app handles smsto.
            ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("smsto:" + object.optString("phNumber"));
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        i.putExtra("sms_body", " ");
                        mContext.startActivity(i);
                    } catch (Exception ignored) {
                    }
                }
            });
            // Delegates to the activity with false as the second argument; the same
            // DashBoardActivity cast requirement applies.
            ivWhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DashBoardActivity) mContext).openWhatsApp(object.optString("phNumber"), false);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives adapter positions, not row data.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
