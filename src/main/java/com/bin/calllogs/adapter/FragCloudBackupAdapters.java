/*
 * Shows cloud backups as a list of JSON objects, each read for its name, date and id, and lets
 * each row view, restore or delete that backup through the activity's remoteBackup helper. Every
 * action starts the remote work with connectToDrive and a mode string, then registers a listener
 * whose callback carries the result. Viewing stores the downloaded text on the application and
 * opens another screen, and restoring hands the text to popupRestore. Deleting first asks for
 * confirmation, then removes the matching entry by id and toggles the empty-state view.
 */
package com.bin.calllogs.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.backup.FragGdriveBackup;
import com.bin.calllogs.utils.listener.CloudBackupDeleteListener;
import com.bin.calllogs.utils.listener.CloudDonwloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class FragCloudBackupAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so updateList and successful deletes change the list the caller passed
     * in.
     */
    public List<JSONObject> mDataList;
    private Context mContext;
    /**
     * The constructor casts the given context to DashBoardActivity, so any other context fails at
     * construction with ClassCastException.
     */
    private DashBoardActivity mActivty;
    private final OnItemClickListener listener;
    private FragGdriveBackup fragAllBackup;
    /**
     * Empty-state view: shown when the last backup is deleted and hidden after any other
     * successful delete.
     */
    private LinearLayout tvnothing;
    private String mType = "normal";
    private  AppApplication mApplication;
    /**
     * Ids sent for deletion and not yet answered; each delete callback takes the oldest one, so
     * answers are matched to requests in the order they were sent.
     */
    private final List<String> pendingDeleteIds = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FragCloudBackupAdapters(Context context, FragGdriveBackup fraggDriveBackup, LinearLayout nothing, ArrayList<JSONObject> mData, OnItemClickListener listener) {
        this.mContext = context;
        this.mDataList = mData;
        this.fragAllBackup = fraggDriveBackup;
        this.mActivty = (DashBoardActivity) context;
        this.mApplication = (AppApplication) mActivty.getApplication();
        this.listener = listener;
        this.tvnothing = nothing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_backup_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        // Binding is handed to the holder, which reads the entry at this position and attaches its
        // click handlers.
        myHolder.setItem(position, listener);
    }

    /**
     * Replaces the contents in place and refreshes every row; pType is stored in mType.
     */
    public void updateList(List<JSONObject> list, String pType) {
        mDataList.clear();
        mDataList.addAll(list);
        mType = pType;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // There is one row layout, so every position reports type 0.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvBackupDate;
        public ImageView ivRadioButton;
        public LinearLayout llRestore, llBackupView, llUpload, llDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvBackupDate = (TextView) itemView.findViewById(R.id.tvBackupDate);
            ivRadioButton = (ImageView) itemView.findViewById(R.id.radioButton);
            llRestore = (LinearLayout) itemView.findViewById(R.id.llRestore);
            llBackupView = (LinearLayout) itemView.findViewById(R.id.llView);
            llUpload = (LinearLayout) itemView.findViewById(R.id.llUpload);
            llDelete = (LinearLayout) itemView.findViewById(R.id.llDelete);
        }

        /**
         * The position captured here is passed on, but deletion finds the item by its id. Every removal calls
         * notifyDataSetChanged, so the rows are rebound with fresh positions.
         */
        public void setItem(final int position, final OnItemClickListener listener) {

            try {
                // optString is used, so a missing name or date shows an empty string instead of
                // failing.
                final JSONObject jsonBackupObject = mDataList.get(position);
                tvTitle.setText(jsonBackupObject.optString("name"));
                tvBackupDate.setText(jsonBackupObject.optString("date"));

                llBackupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String fileId = jsonBackupObject.optString("id");
                            // The download request is sent before the listener is set; each tap
                            // registers a new listener that captures this row's data.
                            mActivty.remoteBackup.connectToDrive("download", fileId);
                            mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                                @Override
                                public void cloudDownloadFiles(String files) {
                                    // Posted to the UI thread so the view changes happen there,
                                    // whatever thread delivers the callback.
                                    mActivty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String data = "";
                                            // Only the text before the first "#####" is kept:
                                            // "abc#####xyz" gives "abc", and a result of just
                                            // "#####" splits to an empty array and gives "".
                                            // Without the marker the whole result is used.
                                            if (files.contains("#####")) {
                                                String[] splitTemp = files.split("#####");
                                                data = splitTemp.length > 0 ? splitTemp[0] : "";
                                            } else {
                                                data = files;
                                            }

                                            Bundle args = new Bundle();
                                            args.putString("viewFor", "backupView");
                                            // The data travels on the application object; the
                                            // Bundle only carries the viewFor marker for
                                            // displayViewOther with 6.
                                            mApplication.dataBackupView = data;
                                            mActivty.displayViewOther(6, args);
                                        }
                                    });
                                }
                            });
                        } catch (Exception ex) {
                            Toast.makeText(mContext, "Unable to open the backup", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Restore sends the same download request as viewing but passes the full
                // downloaded text, marker included, to popupRestore.
                llRestore.setOnClickListener((v) -> {
                            try {
                                String fileId = jsonBackupObject.optString("id");
                                mActivty.remoteBackup.connectToDrive("download", fileId);
                                mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                                    @Override
                                    public void cloudDownloadFiles(String files) {
                                        mActivty.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivty.popupRestore(files);
                                            }
                                        });
                                    }
                                });
                            } catch (Exception ex) {
                                Toast.makeText(mContext, "Unable to restore the backup", Toast.LENGTH_SHORT).show();
                            }
                        }
                );

                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fileId = jsonBackupObject.optString("id");
                        // An entry without an id opens no dialog.
                        if (!fileId.isEmpty()) {
                            deleteBackupDailog(mActivty.getString(R.string.are_you_delete), fileId, position);
                        }
                    }
                });

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Sends the delete request, queues the id and registers the callback; the removal is found by
     * id, and position is not used.
     */
    private void deleteCloudBackup(String fileId, int position) {
        DashBoardActivity dash = (DashBoardActivity) mContext;
        dash.remoteBackup.connectToDrive("delete", fileId);
        pendingDeleteIds.add(fileId);
        dash.remoteBackup.setCloudBackDeleteListener(new CloudBackupDeleteListener() {
            @Override
            public void cloudBackFiles(String files) {
                // The oldest pending id is taken, or the id captured in this call if the queue is
                // empty. E.g. deleting A then B before either answers: the first callback takes A,
                // the second B.
                String deletedId = pendingDeleteIds.isEmpty() ? fileId : pendingDeleteIds.remove(0);
                // A non-empty result is shown as a message and the list stays unchanged; by then
                // the id has already left the queue.
                if (!files.isEmpty()) {
                    Toast.makeText(mContext, files, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mDataList.isEmpty()) {
                    // With one entry left, index 0 is removed without comparing ids and the
                    // empty-state view is shown. Otherwise the entry is found by id; if none
                    // matches, nothing is removed, but the rows are still refreshed and the empty
                    // view hidden.
                    if (mDataList.size() == 1) {
                        mDataList.remove(0);
                        notifyDataSetChanged();
                        tvnothing.setVisibility(View.VISIBLE);
                    } else {
                        int index = indexOfBackup(deletedId);
                        if (index >= 0) {
                            mDataList.remove(index);
                        }
                        notifyDataSetChanged();
                        tvnothing.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Linear scan on the "id" field that returns the first match or -1; entries without an id
     * compare as "" and never match a non-empty id.
     */
    private int indexOfBackup(String fileId) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (fileId.equals(mDataList.get(i).optString("id"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the confirmation dialog from a custom layout; only the confirm button starts the
     * delete, while cancel just dismisses.
     */
    public void deleteBackupDailog(String dailogMsg, String fileId, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        final LinearLayout linearMain;
        TextView tvMessage;
        Button btnCancel, btnConfirm;
        linearMain = view.findViewById(R.id.linerMain);
        tvMessage = view.findViewById(R.id.tvMessage);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnConfirm = view.findViewById(R.id.btnConfirm);

        // The message passes through getSpannedText, so HTML markup in the string is rendered.
        tvMessage.setText(getSpannedText(dailogMsg));

        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            // The window background is made transparent so the inset drawable set on linearMain
            // forms the visible dialog shape.
            Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        linearMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The delete is only requested here; the list changes later, when the delete
              // callback arrives.
              deleteCloudBackup(fileId, position);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public Spanned getSpannedText(String text) {
        // FROM_HTML_MODE_COMPACT separates block-level elements with single line breaks.
        return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
    }

}
