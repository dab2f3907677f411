/*
 * Creates a local backup of the stored call log records after the user confirms. A tap on submit
 * opens a confirmation dialog. Confirming calls localBackUp with the two switch states. That
 * method runs on a background executor: it reads every Calls row from the app database, turns them
 * into a JSON array, and inserts a Backup row with type "Phone Storage". On success, a dialog is
 * posted to the UI thread, and its Done button sends the dashboard to another screen with a
 * bundle. On failure, the host activity shows a generic error. Each time the fragment starts,
 * onStart hides the host's card view.
 */
package com.bin.calllogs.fragment.backup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Backup;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.db.DatabaseClient;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragLocalBackup extends Fragment implements View.OnClickListener {
    private ToolbarFragment fragToolBar;
    private SwitchCompat mSwitch1,mSwitch2;
    private RadioGroup mRadioGroup;
    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;
    public ProgressDialog mBar;

    private void setUpToolBar() {
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (fragToolBar != null) {
            String title = getString(R.string.local_backup);
            fragToolBar.setUpToolBar(title, true, false, false, false, false, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            mActivity = (DashBoardActivity) context;
            mSession = AppSession.getInstance(mActivity);
            mApplication = (AppApplication) mActivity.getApplication();
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvSubmit){
           confirmationDailog(getString(R.string.do_you_want_to_create_backup));
        }
    }


    public void confirmationDailog(String message) {
        // The dialog is built only when the host activity has a window.
        if(getActivity().getWindow()!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.confirmation_dialog, null);
            builder.setView(v);
            final AlertDialog alertDialog = builder.create();
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            LinearLayout linerMain = (LinearLayout) v.findViewById(R.id.linerMain);
            TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
            Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
            Button btnConfirm = (Button) v.findViewById(R.id.btnConfirm);

            tvMessage.setText(mActivity.getSpannedText(message));

            if (alertDialog != null) {
                // The window background is made transparent, so the inset drawable set on
                // linerMain below is what gives the dialog its visible shape.
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            linerMain.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.dialog_background_inset));

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch states are read when Confirm is pressed, so changes made while
                    // the dialog is open are included. localBackUp returns at once because its
                    // work runs on an executor, which lets the dismiss follow straight away.
                    localBackUp(true,mSwitch1.isChecked(),mSwitch2.isChecked());
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * This dialog is built from the mActivity field rather than getActivity(), so it depends on
     * that field having been set in onAttach or onCreateView.
     */
    public void backupDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.success_dialog, null);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        LinearLayout linerMain = (LinearLayout) v.findViewById(R.id.linerMain);
        TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
        Button btnDone = (Button) v.findViewById(R.id.btnDone);
        tvMessage.setText(message);
        if (alertDialog != null) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        RelativeLayout relativeLayout=(RelativeLayout)v.findViewById(R.id.relativeLayout);
        linerMain.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.dialog_background_inset));
        relativeLayout.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.dialog_header_background2));
        // This cast works only if dialog_header_background2 inflates to a GradientDrawable, for
        // example a shape drawable. Any other drawable type throws ClassCastException here.
        GradientDrawable sd = (GradientDrawable)relativeLayout.getBackground();
        sd.setColor(ContextCompat.getColor(mActivity,R.color.transparent));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The bundle with type "all" and screen number 4 is handed to displayViewOther,
                // which decides the screen shown next.
                Bundle bundle=new Bundle();
                bundle.putString("type","all");
                mActivity.displayViewOther(4,bundle);
            }
        });
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_local_backup,container,false);
        setUpToolBar();
        mSession= AppSession.getInstance(getActivity());
        mActivity=(DashBoardActivity) getActivity();
        mSwitch1=(SwitchCompat)view.findViewById(R.id.swContact);
        mSwitch2=(SwitchCompat)view.findViewById(R.id.swCallLog);
        mRadioGroup=(RadioGroup)view.findViewById(R.id.radioGroup1);
        view.findViewById(R.id.tvSubmit).setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The card is hidden again on every start, which uses the mActivity field set during
        // attach or view creation.
        mActivity.binding.cvCard.setVisibility(View.GONE);

    }

    public void localBackUp(boolean showDialog, boolean isContactBackup, boolean isCallLogBackup) {
        // Each call creates its own single-thread executor. Two quick confirmations can therefore
        // run at the same time and insert two Backup rows.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // When call log backup is off, the Backup row is stored with an empty string
                    // as its data.
                    String call_uniue_id_json = "";
                    if (isCallLogBackup) {
                        JSONArray call_log_array_uniue_id = new JSONArray();
                        // requireActivity throws IllegalStateException if the fragment is detached
                        // by this point, and the catch below handles that case.
                        List<Calls> calllogArrayUniquId = DatabaseClient.Companion
                                .getInstance(requireActivity())
                                .getAppDatabase()
                                .callssDao().getAll();
                        for (int j = 0; j < calllogArrayUniquId.size(); j++) {
                            Calls callsTable = calllogArrayUniquId.get(j);
                            JSONObject jsonObject = new JSONObject();
                            // Appending "" turns the call id into a string in the JSON. The other
                            // fields keep the types their getters return.
                            jsonObject.put("callId", (callsTable.getCallId()) + "");
                            jsonObject.put("callerName", callsTable.getCallerName());
                            jsonObject.put("phNumber", callsTable.getPhNumber());
                            jsonObject.put("callDayTime", callsTable.getCallDayTime());
                            jsonObject.put("callDateInMilliSeconds", callsTable.getCallDateInMilliSeconds());
                            jsonObject.put("callDurationInMilliSeconds", callsTable.getCallDurationInMilliSeconds());
                            jsonObject.put("dir", callsTable.getDir());
                            jsonObject.put("callDuration", callsTable.getCallDuration());
                            // The "subscription" key and the "simName" key both hold the value of
                            // getSubscriptionId().
                            jsonObject.put("subscription", callsTable.getSubscriptionId());
                            jsonObject.put("callLogsUniqueID", callsTable.getCallLogsUniueId());
                            jsonObject.put("simName", callsTable.getSubscriptionId());
                            jsonObject.put("geoLocation", callsTable.getCallLocation());
                            call_log_array_uniue_id.put(jsonObject);
                        }
                        call_uniue_id_json = call_log_array_uniue_id.toString();
                    }
                    Calendar now = Calendar.getInstance();
                    // The pattern comes from a string resource. Locale.ENGLISH keeps month names
                    // in English whatever the device language is.
                    DateFormat format = new SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH);
                    String backUpDate = format.format(now.getTime());
                    Backup bk = new Backup();
                    // The name is "Backup_" followed by the current time in epoch milliseconds.
                    // The readable timestamp is stored separately as the backup date.
                    bk.setBackupName("Backup_" + now.getTimeInMillis());
                    bk.setBackDateTime(backUpDate);
                    bk.setBackupType("Phone Storage");
                    bk.setBackData( call_uniue_id_json);
                    // A local backup has no Drive file, so the Drive id is set to an empty string.
                    bk.setGdriveID("");
                    DatabaseClient.Companion
                            .getInstance(requireActivity())
                            .getAppDatabase()
                            .backupDao()
                            .insert(bk);

                    // The fragment may be detached once the insert finishes. In that case the
                    // backup is still saved, but no dialog is shown.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backupDialog(getString(R.string.backup_created_successfully));
                        }
                    });
                } catch (Exception e) {
                    // Any failure ends in this generic message, unless the fragment is detached by
                    // then (requireActivity throws), when no message is shown.
                    final FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error dialog is shown through the mActivity field, captured when
                            // the fragment attached.
                            mActivity.dailogMessage(getString(R.string.backup), getString(R.string.something_went_wrong));
                        }
                    });
                }
            }
        });
        // shutdown does not block or cancel anything. The submitted task runs to completion, and
        // the executor's thread ends after it.
        executor.shutdown();
    }
}
