/*
 * Shows contacts as a list whose position 0 is rendered as an add-contact entry. Each later
 * JSONObject row, with keys phNumber, callerName, totalCalls and id, is bound into a card with
 * call, SMS, WhatsApp, copy and delete buttons. updateList inserts a placeholder at index 0 ahead
 * of the supplied rows, and setItem chooses between the add-contact layout and the contact card by
 * position alone. Deletion runs from the delete button through a confirmation dialog to
 * deleteContactById, which removes the contact through the ContactsContract provider, drops the
 * row from mDataList and asks DashBoardActivity to resync contacts. Names come from the static
 * contact map in AppApplication and photos from a shared image loader.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.utils.AsyncContactImageLoader;
import com.bin.calllogs.utils.CustomDialog;
import com.bin.calllogs.utils.RoundedImageView;
import com.bin.calllogs.utils.UtilityKotlin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class RvContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference from the constructor and refilled in place by updateList, so the caller's
     * list changes as well; after updateList, index 0 holds the placeholder and contact k of the
     * supplied list sits at index k+1.
     */
    public List<JSONObject> mDataList;
    private OnItemClickListener listener;
    private String mType = "callWiseContacts";
    private AsyncContactImageLoader mAsyncContactImageLoader;

    public RvContactAdapter(Context context, ArrayList<JSONObject> mDataList, OnItemClickListener listener) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.listener = listener;
        mAsyncContactImageLoader = new AsyncContactImageLoader(context, null);
    }

    /**
     * For 3 supplied contacts, the list ends with 4 entries and getItemCount returns 4: the
     * placeholder at 0, then the contacts in their given order.
     */
    public void updateList(List<JSONObject> mDataList, String type) {
        this.mDataList.clear();
        // first row is the "add contact" entry
        try {
            // JSONObject.put declares the checked JSONException, hence the try; the placeholder's
            // callerName is never displayed because setItem handles position 0 without reading the
            // row.
            JSONObject obj = new JSONObject();
            obj.put("callerName", "AddContact");
            this.mDataList.add(0, obj);
        } catch (Exception ignored) {
        }
        this.mDataList.addAll(mDataList);
        this.mType = type;
        // Redraws all rows; no finer-grained change is reported.
        notifyDataSetChanged();
    }

    /**
     * Queries the contacts provider for rows whose _ID equals id, and for each match builds a
     * lookup URI from its LOOKUP_KEY and deletes through it with the same _ID selection. After
     * each delete, the row at position is removed from mDataList, the activity's contact sync is
     * triggered and the list is redrawn. An exception inside the loop is logged and the loop
     * continues. If the query returns null or nothing matches, neither the provider nor the list
     * changes.
     */
    @SuppressLint({"Range", "NotifyDataSetChanged"})
    private void deleteContactById(Context context, long id, int position) {
        ContentResolver rcr = context.getContentResolver();
        Cursor crs = rcr.query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=" + id, null, null);
        if (null != crs) {
            while (crs.moveToNext()) {
                try {
                    String lookupKey = crs.getString(crs.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);

                    context.getContentResolver().delete(uri, ContactsContract.Contacts._ID + "=" + id, null );
                    mDataList.remove(position);
                    ((DashBoardActivity) mContext).callContactSyncWorker();
                    notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("binedsh", "deleteContactById: ", e);
                }
            }
            // Closed after the loop whether or not any delete succeeded.
            crs.close();
        }
    }

    /**
     * Only a click on the view with id btnConfirm deletes; any other dialog button just returns
     * from the callback. The id and position are captured now and used unchanged when the user
     * confirms.
     */
    public void deleteConfirmPopup(Context context, long id, int position) {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogBtnCallBack() {
            @Override
            public void onDialogBtnClick(View v) {
                if (v.getId() == R.id.btnConfirm) {
                    deleteContactById(context, id, position);
                }
            }
        });
        dialog.showDialog(context, "", context.getString(R.string.contact_confirm), "", "", true, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    /**
     * One layout serves both the add-contact row and contact rows; setItem switches between them
     * by visibility, so a single view type is enough.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_contact_adapter, parent, false);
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
        public RelativeLayout relAddContact;
        public CardView cv_graph;
        public ImageView ivDelete;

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
            relAddContact = itemView.findViewById(R.id.relAddContact);
            cv_graph = itemView.findViewById(R.id.cv_graph);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }

        @SuppressLint("SetTextI18n")
        public void setItem(final int position, OnItemClickListener listener) {
            // Position 0 is treated as the add-contact entry whatever mDataList holds there; both
            // branches set both containers' visibility, so a recycled holder never shows both.
            if (position == 0) {
                relAddContact.setVisibility(View.VISIBLE);
                cv_graph.setVisibility(View.GONE);
            } else {
                relAddContact.setVisibility(View.GONE);
                cv_graph.setVisibility(View.VISIBLE);
                JSONObject object = mDataList.get(position);
                String contactName = object.optString("callerName");
                tvNumber.setText(object.optString("phNumber"));

                // Shown only when totalCalls is present and is neither empty nor "0"; for example
                // "7" becomes "7", a space and the calls string.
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

                // With an empty number the image lookup is skipped, the picture is hidden and the
                // initial is shown.
                if (!object.optString("phNumber").isEmpty()) {
                    mAsyncContactImageLoader.loadDrawableForNumber(object.optString("phNumber"), new AsyncContactImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String id) {
                            // A photo replaces the initial; a null drawable hides the picture and
                            // brings the initial back.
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
                } else {
                    ivPic.setVisibility(View.GONE);
                    tvNameSymbol.setVisibility(View.VISIBLE);
                }

                // A colour is chosen at random on every bind, so a row's colour can change when it
                // is rebound; mutate keeps the tint on this view's own background drawable instead
                // of on drawables it shares.
                String[] colorArray = mContext.getResources().getStringArray(R.array.colors);
                String color = colorArray[new Random().nextInt(colorArray.length)];
                tvNameSymbol.getBackground().mutate().setTint(Color.parseColor(color));

                // A non-empty map is consulted by normalized number: a hit shows the entry's
                // callerName or unknown if that key is absent, a miss uses the row's callerName or
                // unknown when it is empty, and an exception shows unknown. For example, a row
                // with callerName "" and no map entry shows the unknown string; an empty map skips
                // the lookup entirely.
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
                            } else {
                                tvName.setText(mContext.getString(R.string.unknown));
                            }
                        }
                    } catch (Exception e) {
                        tvName.setText(mContext.getString(R.string.unknown));
                    }
                } else {
                    if (!contactName.equals("")) {
                        tvName.setText("" + contactName);
                    } else {
                        tvName.setText(mContext.getString(R.string.unknown));
                    }
                }

                // The initial is taken from the row's callerName even when the map supplied
                // another name; an empty name shows "U".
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

                // Passes the row's id field (optLong gives 0 when the key is missing) and this
                // holder's bound position into the confirmation flow.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteConfirmPopup(mContext, object.optLong("id"), position);
                    }
                });
                // Requires the adapter's Context to be a DashBoardActivity; any other Context
                // throws ClassCastException on tap.
                ivCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DashBoardActivity) mContext).startCall(object.optString("phNumber"));
                    }
                });

                // The toast is shown before the number is put on the clipboard as plain text under
                // the label "label".
                ivCopyNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, mContext.getString(R.string.phone_number) + " " + object.optString("phNumber") + " copied", Toast.LENGTH_SHORT).show();
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", object.optString("phNumber"));
                        clipboard.setPrimaryClip(clip);
                    }
                });

                // Opens an SMS composer for the number with a one-space body; the catch swallows
                // the failure when no app handles smsto.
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
                // Delegates to the activity with false as the second argument, under the same
                // DashBoardActivity cast requirement.
                ivWhats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DashBoardActivity) mContext).openWhatsApp(object.optString("phNumber"), false);
                    }
                });
            }

            // Set outside the position-0 branch, so a tap on the add-contact row is also reported
            // to the listener, as position 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Implemented by the owning screen; it receives adapter positions, where 0 is the add-contact
     * entry.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
