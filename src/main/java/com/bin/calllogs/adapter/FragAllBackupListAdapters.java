/*
 * Lists backup records and lets the user view, restore or delete each one. A record whose type is
 * exactly "Google Drive" is fetched through the activity's remoteBackup by its Drive id. Other
 * records are read from the Room backup table on a background executor. Fetched payloads are cut
 * at the first "#####" separator before use. Viewing stores the text in the application's
 * dataBackupView field and opens activity screen 6, and local restore passes the text to
 * popupRestore. Deleting goes through a confirmation dialog, then removes the Drive file and/or
 * the table row and the list entry, and shows the empty placeholder when the last entry is
 * removed.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bin.calllogs.db.Backup;
import com.bin.calllogs.db.DatabaseClient;
import com.bin.calllogs.fragment.backup.FragGdriveBackup;
import com.bin.calllogs.utils.listener.CloudBackupDeleteListener;
import com.bin.calllogs.utils.listener.CloudDonwloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

public class FragAllBackupListAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the same list object the caller passed in, not a copy. updateList and both delete
     * paths change it in place, so the caller sees those changes.
     */
    public List<Backup> mDataList;
    private DashBoardActivity mActivty;
    private Context mContext;
    private FragGdriveBackup fragAllBackup;
    private String mType = "normal";
    private OnItemClickListener listener;
    /**
     * Placeholder view that a delete shows when the list becomes empty and hides otherwise.
     */
    private LinearLayout tvnothing;
    private AppApplication mApplication;

    public interface OnItemClickListener {
        void onItemClick(int itemId);
    }

    /**
     * The context must be a DashBoardActivity whose application is an AppApplication. Both casts
     * run here, so a different context fails at construction.
     */
    public FragAllBackupListAdapters(Context context, FragGdriveBackup fragAllBackup, LinearLayout tvnothing, ArrayList<Backup> dataList, OnItemClickListener listener1) {
        this.mContext = context;
        this.mDataList = dataList;
        this.fragAllBackup = fragAllBackup;
        this.mActivty = (DashBoardActivity)mContext;
        mApplication = (AppApplication) mActivty.getApplication();
        listener = listener1;
        this.tvnothing = tvnothing;
    }

    /**
     * With a single view type, every holder comes from onCreateViewHolder, which is what lets
     * onBindViewHolder cast to ViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        viewHolder.setItem(position, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_backup_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Copies the new items into the existing list object. Passing mDataList itself would empty it,
     * because clear runs before addAll. The type string is only stored.
     */
    public void updateList(List<Backup> mDataList, String mType) {
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
        this.mType = mType;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvBackupDate, tvType, tvUpload;
        public ImageView ivRadioButton, ivUpload;
        public LinearLayout llRestore, llBackupView, llUpload, llDelete;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvBackupDate = view.findViewById(R.id.tvBackupDate);
            tvType = view.findViewById(R.id.tvType);
            ivRadioButton = view.findViewById(R.id.radioButton);
            ivUpload = view.findViewById(R.id.ivUpload);
            tvUpload = view.findViewById(R.id.tvUpload);
            llRestore = view.findViewById(R.id.llRestore);
            llBackupView = view.findViewById(R.id.llView);
            llUpload = view.findViewById(R.id.llUpload);
            llDelete = view.findViewById(R.id.llDelete);
        }

        /**
         * Fills the labels and installs the view, restore and delete handlers. Each handler
         * captures this Backup and the position at bind time. Any exception thrown while binding
         * is caught and dropped.
         */
        public void setItem(int position, final OnItemClickListener listener) {
            try {
                final Backup backup = mDataList.get(position);
                tvTitle.setText(backup.getBackupName());
                tvBackupDate.setText(backup.getBackDateTime());
                tvType.setText(backup.getBackupType());
                tvTitle.setText(backup.getBackupName());
                    // The type check here ignores case. "Phone Storage" shows the upload icon and
                    // text; any other type, including "Google Drive", shows the uploaded state.
                    if(backup.getBackupType().equalsIgnoreCase("Phone Storage")) {
                        ivUpload.setImageResource(R.mipmap.ic_cloud_upload);
                        tvUpload.setText(R.string.upload);
                    } else {
                        ivUpload.setImageResource(R.mipmap.ic_cloud_done);
                        tvUpload.setText(R.string.uploaded);
                    }
                llBackupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type match here is exact and case-sensitive. Every other type is
                        // read from the local table by the record's id.
                        if(backup.getBackupType().equals("Google Drive")) {
                            String gDriveId = backup.getGdriveID();
                            // Requests the Drive download by file id. The text arrives through the
                            // CloudDonwloadListener registered next, and the callback moves to the
                            // UI thread before touching the application field or the activity.
                            mActivty.remoteBackup.connectToDrive("download", gDriveId);
                            mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                                @Override
                                public void cloudDownloadFiles(String data) {
                                    mActivty.runOnUiThread(new Runnable() {
                                        @SuppressLint("NotifyDataSetChanged")
                                        @Override
                                        public void run() {
                                            String finalBackupData = data;
                                            // For "calls#####extra" the viewer gets "calls". For
                                            // "#####" alone, split drops trailing empty strings
                                            // and returns an empty array, so the length check
                                            // falls back to "".
                                            if(data.contains("#####")) {
                                                String[] ar = data.split("#####");
                                                finalBackupData = ar.length > 0 ? ar[0] : "";
                                            }
                                            // The payload travels through the application object.
                                            // The Bundle carries only the "viewFor" marker to
                                            // displayViewOther.
                                            Bundle args = new Bundle();
                                            args.putString("viewFor", "backupView");
                                            mApplication.dataBackupView = finalBackupData;
                                            mActivty.displayViewOther(6, args);
                                        }
                                    });
                                }
                            });
                        } else {
                            // The Room query runs on a new single-thread executor, because Room by
                            // default rejects queries on the main thread. The UI work is then
                            // posted back with runOnUiThread.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String backupData = DatabaseClient.Companion.getInstance(mContext).getAppDatabase().backupDao().getBackupDataOnly(backup.getId());
                                    if(backupData != null && backupData.contains("#####")) {
                                        String[] ar = backupData.split("#####");
                                        backupData = ar[0];
                                    }
                                    String finalBackupData = backupData;
                                    // A null or empty payload opens nothing, so tapping such a row
                                    // has no visible effect.
                                    if(backupData != null && backupData.length() > 0) {
                                        mActivty.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bundle args = new Bundle();
                                                args.putString("viewFor", "backupView");
                                                mApplication.dataBackupView = finalBackupData;
                                                mActivty.displayViewOther(6, args);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
                llRestore.setOnClickListener(view -> {
                    if(backup.getBackupType().equals("Google Drive")) {
                        String gDriveId = backup.getGdriveID();
                        mActivty.remoteBackup.connectToDrive("download", gDriveId);
                        mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                            @Override
                            public void cloudDownloadFiles(String data) {
                                mActivty.runOnUiThread(new Runnable() {
                                    @SuppressLint("NotifyDataSetChanged")
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });
                    } else {
                        // Reads the same payload as the view path and trims it the same way. A
                        // null or empty result is still passed on to popupRestore on the UI
                        // thread.
                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                String onlyCallLogs = DatabaseClient.Companion.getInstance(mContext).getAppDatabase().backupDao().getBackupDataOnly(backup.getId());
                                if(onlyCallLogs != null && onlyCallLogs.contains("#####")) {
                                    String[] ar = onlyCallLogs.split("#####");
                                    onlyCallLogs = ar[0];
                                }
                                String finalOnlyCallLogs = onlyCallLogs;
                                mActivty.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivty.popupRestore(finalOnlyCallLogs);
                                    }
                                });
                            }
                        });
                    }
                });
                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing Drive id is turned into "" so the confirm handler can choose
                        // between local and cloud deletion with equals("") and no null check.
                        final int rmId = backup.getId();
                        String gFileId = backup.getGdriveID();
                        if (gFileId == null) {
                            gFileId = "";
                        }
                        deleteBackupDailog(mContext.getString(R.string.are_you_delete), rmId, gFileId, position);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a custom confirmation dialog from confirmation_dialog. The message is parsed as HTML.
     * Confirm sends records without a Drive id to local deletion and the others to Drive deletion,
     * then closes the dialog.
     */
    public void deleteBackupDailog(String message, int localBackId, String gFileId, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null && alertDialog.isShowing())
            return;
        LinearLayout linerMain = view.findViewById(R.id.linerMain);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        tvMessage.setText(getSpannedText(message));
        if (alertDialog != null)
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));

        linerMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gFileId.equals("")) {
                    deleteLocalBackup(localBackId, position);
                } else {
                    deleteCloudBackup(localBackId, gFileId, position);
                }
                // The dialog closes right away while the deletion finishes in the background or in
                // the Drive callback.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Html.FROM_HTML_MODE_COMPACT requires API level 24 or later.
     */
    public Spanned getSpannedText(String s) {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT);
    }


    /**
     * Deletes the row on a background executor, then updates the list on the UI thread. For a list
     * of three, position 1 removes index 1 and hides the placeholder. For a list of one, index 0
     * is removed whatever the position, and the placeholder is shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void deleteLocalBackup(int rmId, int position) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DatabaseClient.Companion.getInstance(mContext).getAppDatabase().backupDao().deleteById(rmId);
                mActivty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The size check skips the removal when the list is already empty.
                        if (mDataList.size() > 0) {
                            if (mDataList.size() == 1) {
                                mDataList.remove(0);
                                notifyDataSetChanged();
                                tvnothing.setVisibility(View.VISIBLE);
                            } else {
                                mDataList.remove(position);
                                notifyDataSetChanged();
                                tvnothing.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The database row and the list entry are removed only when the Drive delete callback reports
     * success; the row is then deleted on an executor.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void deleteCloudBackup(int rmId, String gFileId, int position) {
        DashBoardActivity dashBoardActivity = (DashBoardActivity)mContext;
        dashBoardActivity.remoteBackup.connectToDrive("delete", gFileId);
        dashBoardActivity.remoteBackup.setCloudBackDeleteListener(new CloudBackupDeleteListener() {
            @Override
            public void cloudBackFiles(String files) {
                // The callback treats a non-empty string as a message to show, and stops without
                // deleting. Only an empty string goes on to remove the row and the entry.
                if (!files.isEmpty()) {
                    Toast.makeText(mContext, files, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row is deleted in the background while the list is changed in the callback
                // itself. The callback therefore has to arrive on the main thread, since it calls
                // notifyDataSetChanged and changes view visibility.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseClient.Companion.getInstance(mContext).getAppDatabase().backupDao().deleteById(rmId);
                    }
                });
                // The list is trimmed by the same rule as deleteLocalBackup: the last remaining
                // entry shows the placeholder, and any other removal hides it.
                if (mDataList.size() > 0) {
                    if (mDataList.size() == 1) {
                        mDataList.remove(0);
                        notifyDataSetChanged();
                        tvnothing.setVisibility(View.VISIBLE);
                    } else {
                        mDataList.remove(position);
                        notifyDataSetChanged();
                        tvnothing.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
