/*
 * Shows a list of Calls rows, each with its number, call duration text, day and time, a display
 * name and a one-letter colored badge, and wires the row's actions. Tapping the row goes to the
 * caller's listener; the icons place a call through DashBoardActivity, copy the number, open an
 * SMS composer or open WhatsApp. The display name comes from the shared AppApplication contacts
 * map when it has an entry for the normalized number, otherwise from the stored caller name, and a
 * private-number label overrides both for placeholder numbers. WhatsApp needs an international
 * number, so a number without a plus sign goes through a country-code dialog before openWhats
 * builds the link. updateList replaces the backing list in place and redraws every row.
 */
package com.bin.calllogs.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.UtilityKotlin;
import com.bin.calllogs.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONObject;

public class RvTop10CallDurationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list held by reference: the constructor stores the caller's list object itself, so
     * updateList's clear and addAll change that same list.
     */
    public List<Calls> mDataList;
    private Context mContext;

    /**
     * Receives the adapter position of a tapped row; it is bound into each row on every bind.
     */
    private OnItemClickListener listener;

    private String mType = "normal";

    /**
     * mContext must be a DashBoardActivity for the call icon to work, because its click handler
     * casts to it; it also supplies resources, the clipboard service, dialogs and activity starts.
     */
    public RvTop10CallDurationsAdapter(Context mContext, ArrayList<Calls> dataList, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mDataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_10call_durations, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewType always returns 0 and onCreateViewHolder always
        // builds this ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        vh.setItem(position, listener);

    }

    /**
     * Finds the row's views once per inflated layout; setItem refills them and replaces every
     * click listener on each bind, so a recycled row does not keep the handlers of its previous
     * item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvNumber, tvDuration, tvNameSymbol, tvTotalCalls, tvCallDate;
        public ImageView ivCall, ivMessage, ivWhats, ivCopyNumber;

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
            this.tvCallDate = view.findViewById(R.id.tvCallDate);
            this.ivCopyNumber = view.findViewById(R.id.ivCopyNumber);
        }

        public void setItem(int position, OnItemClickListener listener) {
            Calls fakeCalls = mDataList.get(position);
            String name = fakeCalls.getCallerName();
            tvNumber.setText(fakeCalls.getPhNumber());
            // tvTotalCalls shows the call duration text in this layout, not a count.
            tvTotalCalls.setText(fakeCalls.getCallDuration());
            tvCallDate.setText(fakeCalls.getCallDayTime());

            Resources res = mContext.getResources();
            String[] colors = res.getStringArray(R.array.colors);

            Random random = new Random();
            // A badge color is picked at random from the colors array on every bind, so a row's
            // color can change when it is rebound; mutate() keeps the tint from reaching other
            // views that share the same background drawable.
            String randomColor = colors[random.nextInt(colors.length)];
            tvNameSymbol.getBackground().mutate().setTint((Color.parseColor(randomColor)));

            // Name order: a contact entry for the normalized number wins, then the stored caller
            // name, then the unknown label; an entry without callerName shows unknown even when a
            // stored name exists, and any exception during lookup also falls back to unknown.
            if (AppApplication.sContactHashmap.size() > 0) {
                try {
                    String number = UtilityKotlin.normalizePhoneNumber((fakeCalls.getPhNumber()));
                    JSONObject hmContacts = AppApplication.sContactHashmap.get(number);
                    if (hmContacts == null) {
                        if (name == null || name.equals("")) {
                            tvName.setText(mContext.getString(R.string.unknown));
                        } else {
                            tvName.setText("" + name);
                        }
                    } else if (hmContacts.has("callerName")) {
                        tvName.setText("" + hmContacts.optString("callerName"));
                        // Keeps name in step with the contact name so the badge letter below
                        // matches the displayed name.
                        name = hmContacts.optString("callerName");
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

            // Runs after the name lookup so it overrides it: a blank number or one of the four
            // placeholder strings shows the private-number label. A null number throws on isBlank,
            // the exception is ignored, and the earlier name stays.
            try {
                String mNamerDB = fakeCalls.getPhNumber();
                if (mNamerDB.isBlank() || mNamerDB.equals("unknown") || mNamerDB.equals("private number") || mNamerDB.equals("restricted") || mNamerDB.equals("anonymous")) {
                    tvName.setText(R.string.private_number);
                }
            } catch (Exception ignored) {
            }


            // Badge is the first character of name, so 'Alice' gives 'A'; a one-character name is
            // used as is, and null or empty gives 'U'. The badge still comes from name when the
            // private-number label replaced the text.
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
                    // position is the value captured when this row was bound, not one re-read at
                    // click time.
                    listener.onItemClick(position);
                }
            });
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DashBoardActivity) mContext).startCall(fakeCalls.getPhNumber());

                }
            });
            ivCopyNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast shows the number, then the number is placed on the clipboard as
                    // plain text.
                    String role = fakeCalls.getPhNumber();
                    Toast.makeText(mContext, mContext.getString(R.string.phone_number) + " " + role + " " + "copied", Toast.LENGTH_SHORT).show();

                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", role);
                    clipboard.setPrimaryClip(clip);

                }
            });

            ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens an SMS composer addressed to the number through the smsto scheme;
                    // sms_body pre-fills the message with a single space.
                    Uri smsUri = Uri.parse("smsto:" + fakeCalls.getPhNumber());
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    smsIntent.putExtra("sms_body", " ");
                    mContext.startActivity(smsIntent);
                }
            });

            ivWhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Numbers without an international prefix need a country code first
                    try {
                        String number = fakeCalls.getPhNumber();
                        // Any '+' in the number counts as already international and goes straight
                        // to WhatsApp; other numbers first get a country code from the dialog. A
                        // null number throws here and the tap does nothing.
                        if (number.contains("+")) {
                            openWhats(number);
                        } else {
                            dialogCountryCode(number);
                        }
                    } catch (Exception ignored) {
                    }


                }
            });

        }
    }

    /**
     * Shows a dialog with the number and an editable country code prefilled as '+' followed by
     * Utils.getCountryDialCode's result; OK joins the code and the number and opens WhatsApp,
     * while Cancel only closes the dialog.
     */
    public void dialogCountryCode(final String phoneNumber) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dailog_country_code, null);
        alertDialogBuilder.setView(dialogView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        LinearLayout linerMain = dialogView.findViewById(R.id.linerMain);

        if (alertDialog != null) {
            // The transparent window background lets the inset and header drawables set below give
            // the dialog its visible shape.
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        RelativeLayout relativeLayout = dialogView.findViewById(R.id.relativeLayout);


        linerMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset));
        relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_header_background2));
        // The cast requires dialog_header_background2 to inflate as a GradientDrawable; its fill
        // is then set to the transparent color.
        GradientDrawable drawable = (GradientDrawable) relativeLayout.getBackground();
        drawable.setColor(ContextCompat.getColor(mContext, R.color.transparent));

        TextView tvCancel = dialogView.findViewById(R.id.textView31);
        TextView okButtonz = dialogView.findViewById(R.id.textView36);
        EditText etCountryCode = dialogView.findViewById(R.id.etCountryCode);
        EditText etPhoneNumber = dialogView.findViewById(R.id.etPhoneNumber);
        etPhoneNumber.setText(phoneNumber);

        String countryCode = Utils.getCountryDialCode(mContext);
        etCountryCode.setText("+" + countryCode);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        okButtonz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String codeNumber = etCountryCode.getText().toString().trim();
                // A code that already has a '+' is used as typed; otherwise one is added. Example:
                // code '44' and number '123456' give '+44123456'.
                if (codeNumber.contains("+")) {
                    String number = codeNumber + phoneNumber;
                    openWhats(number);
                } else {
                    String number = "+" + codeNumber + phoneNumber;
                    openWhats(number);
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Opens WhatsApp's send URI for the number, with a URL-encoded text parameter. If no app
     * handles the URI, startActivity throws and the user gets a not-installed toast instead; a
     * failure while showing that toast is swallowed.
     */
    private void openWhats(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            String url = "whatsapp://send?phone=" + number + "&text=" + URLEncoder.encode("", "UTF-8");
            sendIntent.setData(Uri.parse(url));
            mContext.startActivity(sendIntent);
        } catch (Exception e) {
            try {
                Toast.makeText(mContext, mContext.getString(R.string.whatsapp_not_installed), Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Replaces the contents in place: clears the held list, adds every new item, then redraws all
     * rows, since notifyDataSetChanged carries no per-item change information.
     */
    public void updateList(List<Calls> updatedList) {
        mDataList.clear();
        mDataList.addAll(updatedList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
