/*
 * Binds stored call log backups to RecyclerView rows and runs each row's view, restore, upload and
 * delete actions. View and restore branch on the backup's type string: rows typed "Google Drive"
 * go through the activity's remoteBackup, which is given a mode and file id and answers through a
 * listener, while other rows read their database record on a new single-thread executor and post
 * back with runOnUiThread before touching views. Upload is offered only for rows not typed "Google
 * Drive" and sends the whole stored string, while view and restore from the database keep only the
 * text before the first "#####". Deletes pass through a confirmation dialog that picks the cloud
 * or local path by whether the Drive id is empty, and both paths then shrink the shared mDataList
 * and call notifyDataSetChanged.
 */
package com.bin.calllogs.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.databinding.FragBackupLocalBinding;
import com.bin.calllogs.db.Backup;
import com.bin.calllogs.db.DatabaseClient;
import com.bin.calllogs.fragment.backup.FragBackupLocal;
import com.bin.calllogs.utils.listener.CloudBackupDeleteListener;
import com.bin.calllogs.utils.listener.CloudDonwloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 *
 * Adapter class for local backup fragment.
 *
 */
public class FragBackupsAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener listener;
    private Context mContext;
    /**
     * The same object as mContext, cast once here; remoteBackup, runOnUiThread, displayViewOther
     * and popupRestore are all reached through it.
     */
    private DashBoardActivity mActivty;
    /**
     * Views of the hosting fragment's layout; only the cloud delete path updates its upload icon
     * and message when rows are removed.
     */
    private FragBackupLocalBinding binding;
    /**
     * The list object passed to the constructor, not a copy, so updateList and both delete paths
     * change the caller's list too; row positions index straight into it.
     */
    public List<Backup> mDataList;
    private String mType = "normal";
    /**
     * Needed by the upload action, which posts through this fragment's activity and opens its
     * backupDialog.
     */
    private FragBackupLocal fragAllBackup;
    /**
     * Its dataBackupView field receives the backup text right before displayViewOther(6, bundle)
     * is called.
     */
    private AppApplication mApplication;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * The context must be a DashBoardActivity whose application is an AppApplication, or the casts
     * below throw ClassCastException when the adapter is built.
     */
    public FragBackupsAdapters(
            Context context,
            FragBackupLocal fragAllBackup,
            FragBackupLocalBinding binding,
            ArrayList<Backup> listModel,
            OnItemClickListener listener
    ) {
        this.mContext = context;
        this.mDataList = listModel;
        this.fragAllBackup = fragAllBackup;
        mActivty = ((DashBoardActivity) context);
        mApplication = ((AppApplication) mActivty.getApplication());
        this.binding = binding;
        this.listener = listener;
    }


    /**
     * The list row is removed only inside the Drive delete callback, and the database row is
     * deleted from that callback on a separate thread. A failed Drive delete keeps both.
     */
    private void deleteCloudBackup(int rmId, String gdriveId, int position) {
        // Shadows the field with a typed cast so remoteBackup and the Toast both go through the
        // activity.
        DashBoardActivity mContext = (DashBoardActivity) this.mContext;
        mContext.remoteBackup.connectToDrive("delete", gdriveId);
        mContext.remoteBackup.setCloudBackDeleteListener(new CloudBackupDeleteListener() {
            @Override
            public void cloudBackFiles(String cloudBackData) {
                // A non-empty string from the delete callback is taken as an error message and
                // toasted; only an empty string lets the database row and list row be removed.
                if (!cloudBackData.isEmpty()) {
                    Toast.makeText(mContext, cloudBackData, Toast.LENGTH_SHORT).show();
                    return;
                }
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseClient
                                .Companion
                                .getInstance(mContext)
                                .getAppDatabase()
                                .backupDao()
                                .deleteById(rmId);
                    }
                });
                // An empty list is left alone, so a callback that arrives after the list was
                // cleared changes nothing.
                if (mDataList.size() > 0) {
                    // With one row left, index 0 is removed whatever position holds and the header
                    // switches to the no-data icon and text; otherwise the bound position is
                    // removed and the header shows the upload prompt. Example: deleting position 1
                    // from three rows keeps rows 0 and 2 and shows the prompt.
                    if (mDataList.size() == 1) {
                        mDataList.remove(0);
                        notifyDataSetChanged();
                        binding.ivUploadIcon.setImageResource(R.mipmap.ic_no_data);
                        binding.tvUploadMessage.setText(mContext.getString(R.string.backup_not_available));
                    } else {
                        mDataList.remove(position);
                        notifyDataSetChanged();
                        binding.tvUploadMessage.setText(mContext.getString(R.string.select_backup_file_from));
                        binding.ivUploadIcon.setImageResource(R.drawable.baseline_file_upload_24);
                    }
                }
            }
        });

    }


    /**
     * The message may hold HTML, rendered through getSpannedText. An empty gfileId sends the
     * confirm to deleteLocalBackup and any other value to deleteCloudBackup; setItem turns a null
     * Drive id into "" so rows without one take the local path.
     */
    public void deleteBackupDailog(String message, int rmId, String gfileId, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.confirmation_dialog, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        LinearLayout linerMain = view.findViewById(R.id.linerMain);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        tvMessage.setText(getSpannedText(message));

        // A transparent window background leaves only the inset drawable on linerMain visible as
        // the dialog's shape; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        linerMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_inset));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (gfileId.equals("")) {
                    deleteLocalBackup(rmId, position);
                } else {
                    deleteCloudBackup(rmId, gfileId, position);
                }
                // Dismissed as soon as the delete starts; the delete itself finishes later on an
                // executor thread or in the Drive callback.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Every row is created as this adapter's ViewHolder, so the cast holds; all per-row text and
     * listeners are set in setItem.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setItem(position, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.frag_backup_adapter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears and refills the existing list in place instead of swapping the reference, so the
     * constructor's list keeps matching the adapter. body must be a different list object: passing
     * mDataList itself would be cleared before addAll and leave the adapter empty.
     */
    public void updateList(List<Backup> body, String type) {
        mDataList.clear();
        mDataList.addAll(body);
        this.mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type only; onCreateViewHolder ignores viewType and inflates frag_backup_adapter
        // for every row.
        return 0;
    }

    /**
     * The database row is deleted first on a background thread and only afterwards is the list row
     * removed on the UI thread, so the list change follows the delete. Unlike the cloud path, the
     * fragment's header icon and message are not updated here.
     */
    private void deleteLocalBackup(int rmId, int position) {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                DatabaseClient
                        .Companion
                        .getInstance(mContext)
                        .getAppDatabase()
                        .backupDao()
                        .deleteById(rmId);

                mActivty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same size rule as the cloud path: a single remaining row is removed at
                        // index 0, otherwise the position captured when the row was bound is
                        // removed.
                        if (mDataList.size() > 0) {
                            if (mDataList.size() == 1) {
                                mDataList.remove(0);
                                notifyDataSetChanged();
                            } else {
                                mDataList.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Holds one row's views; setItem rebinds every click listener each time the row is bound, each
     * one closing over that bind's Backup and position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvBackupDate;
        public TextView tvType;
        public ImageView ivRadioButton;
        public ImageView ivUpload;
        public LinearLayout llRestore;
        public LinearLayout llDelete;
        public LinearLayout llUpload;
        public LinearLayout llView;
        public TextView tvUpload;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBackupDate = itemView.findViewById(R.id.tvBackupDate);
            tvType = itemView.findViewById(R.id.tvType);
            ivRadioButton = itemView.findViewById(R.id.radioButton);
            ivUpload = itemView.findViewById(R.id.ivUpload);
            tvUpload = itemView.findViewById(R.id.tvUpload);
            llRestore = itemView.findViewById(R.id.llRestore);
            llView = itemView.findViewById(R.id.llView);
            llUpload = itemView.findViewById(R.id.llUpload);
            llDelete = itemView.findViewById(R.id.llDelete);
        }


        @SuppressLint("NotifyDataSetChanged")
        public void setItem(int position, OnItemClickListener listener) {


            // Exceptions thrown while binding are caught here, and the rest of the setup for that
            // row is skipped.
            try {

                Backup backup = mDataList.get(position);
                tvTitle.setText(backup.getBackupName());
                tvBackupDate.setText(backup.getBackDateTime());
                tvType.setText(backup.getBackupType());
                tvTitle.setText(backup.getBackupName());

                // Matched case-insensitively here, while the actions below compare with "Google
                // Drive" case-sensitively; any type other than "Phone Storage" shows the done icon
                // and "Uploaded".
                if (backup.getBackupType().equalsIgnoreCase("Phone Storage")) {
                    ivUpload.setImageResource(R.mipmap.ic_cloud_upload);
                    tvUpload.setText("Upload");
                } else {
                    ivUpload.setImageResource(R.mipmap.ic_cloud_done);
                    tvUpload.setText("Uploaded");
                }

                llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Rows typed "Google Drive" download the file by its Drive id and receive
                        // the text through the download listener; every other type reads it from
                        // the database by backup id.
                        if (backup.getBackupType().equals("Google Drive")) {

                            String gfile = backup.getGdriveID();
                            if (mActivty.remoteBackup != null) {
                                mActivty.remoteBackup.connectToDrive("download", gfile);
                            }
                            mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                                @Override
                                public void cloudDownloadFiles(String backupData) {

                                    // The application field and navigation are set from the UI
                                    // thread, whatever thread delivered the downloaded text.
                                    mActivty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the call log part before the "#####" separator is shown
                                            String onlyCallLogs = backupData;
                                            // Example: "A#####B" splits to ["A", "B"] and "A" is
                                            // shown; a string that is only "#####" splits to an
                                            // empty array, so the length check gives ""; a null
                                            // download passes through as null.
                                            if (backupData != null && backupData.contains("#####")) {
                                                String[] arr = backupData.split("#####");
                                                onlyCallLogs = arr.length > 0 ? arr[0] : "";
                                            }
                                            // The bundle carries only the viewFor flag; the text
                                            // itself travels in mApplication.dataBackupView, which
                                            // is set before displayViewOther(6, bundle) runs.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("viewFor", "backupView");
                                            mApplication.dataBackupView = onlyCallLogs;
                                            mActivty.displayViewOther(6, bundle);
                                        }
                                    });
                                }
                            });
                        } else {

                            // The database read runs on a new single-thread executor, off the UI
                            // thread, and only the result is posted back.
                            Executors.newSingleThreadExecutor().execute(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        String backupData = DatabaseClient
                                                .Companion
                                                .getInstance(mContext)
                                                .getAppDatabase()
                                                .backupDao()
                                                .getBackupDataOnly(backup.getId());

                                        // Example: stored "calls#####extra" becomes "calls".
                                        // Exceptions from the query or from this split are caught
                                        // below and shown as a toast.
                                        if (backupData != null && backupData.contains("#####")) {
                                            String[] arr = backupData.split("#####");
                                            backupData = arr[0];
                                        }

                                        // Empty text opens nothing and shows no message.
                                        if (!backupData.isEmpty()) {
                                            String finalBackupData = backupData;
                                            mActivty.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("viewFor", "backupView");
                                                    mApplication.dataBackupView = finalBackupData;
                                                    mActivty.displayViewOther(6, bundle);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        mActivty.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });

                // Restore uses the same two sources as view, but the Drive path hands the
                // downloaded string to popupRestore whole, while the database path first cuts it
                // at "#####".
                llRestore.setOnClickListener(view -> {
                    if (backup.getBackupType().equals("Google Drive")) {
                        String gfile = backup.getGdriveID();
                        mActivty.remoteBackup.connectToDrive("download", gfile);
                        mActivty.remoteBackup.setCloudDownloadListener(new CloudDonwloadListener() {
                            @Override
                            public void cloudDownloadFiles(String data) {
                                mActivty.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivty.popupRestore(data);
                                    }
                                });

                            }
                        });

                    } else {

                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Passes the application context to the database client, while
                                    // the other reads in this adapter pass the activity.
                                    String backupData = DatabaseClient
                                            .Companion
                                            .getInstance(mContext.getApplicationContext())
                                            .getAppDatabase()
                                            .backupDao()
                                            .getBackupDataOnly(backup.getId());

                                    String finalOnlyCallLogs = backupData;
                                    if (backupData != null && backupData.contains("#####")) {
                                        String[] arr = backupData.split("#####");
                                        finalOnlyCallLogs = arr[0];
                                    }

                                    // A second copy is needed because finalOnlyCallLogs is
                                    // reassigned above, so it is not effectively final and cannot
                                    // be captured by the inner Runnable.
                                    String finalOnlyCallLogs1 = finalOnlyCallLogs;
                                    mActivty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivty.popupRestore(finalOnlyCallLogs1);
                                        }
                                    });
                                } catch (Exception e) {

                                    mActivty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("CallLogsDebug", e.getLocalizedMessage());
                                            Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }
                        });
                    }
                });

                // Upload is offered only for rows not typed "Google Drive"; a click on such a row
                // does nothing.
                llUpload.setOnClickListener(view -> {

                    if (!backup.getBackupType().equals("Google Drive")) {
                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                            @Override
                            public void run() {

                                // The JSON is this backup's stored data, uploaded under the
                                // backup's name.
                                String fullJsonData = DatabaseClient
                                        .Companion
                                        .getInstance(mContext)
                                        .getAppDatabase()
                                        .backupDao()
                                        .getBackupDataOnly(backup.getId());


                                // requireActivity throws IllegalStateException if the fragment is
                                // no longer attached when the read finishes; backupDialog gets the
                                // backup name and the full stored string, separator part included.
                                fragAllBackup.requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragAllBackup.backupDialog(backup.getBackupName(), fullJsonData);
                                    }
                                });

                            }
                        });
                    }
                });

                llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rmId = backup.getId();
                        String gdriveId = backup.getGdriveID();
                        // A null Drive id becomes "" so the dialog's empty check routes this row
                        // to the local delete.
                        if (gdriveId == null) {
                            gdriveId = "";
                        }
                        // Passes the position from bind time, which both delete paths use as the
                        // list index to remove.
                        deleteBackupDailog(mContext.getString(R.string.are_you_delete), rmId, gdriveId, position);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * FROM_HTML_MODE_COMPACT separates block elements with single line breaks; the dialog message
     * goes through here, so string resources may carry HTML tags.
     */
    public Spanned getSpannedText(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
    }
}
