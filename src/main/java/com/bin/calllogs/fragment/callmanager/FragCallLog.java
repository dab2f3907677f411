/*
 * Shows one filtered list of call records in a RecyclerView, with a search box and per-item
 * deletion. getCallLogs builds JSON records on a background thread, either from the backup JSON
 * text held by the application or from the Room call table. It keeps those whose "dir" matches the
 * tab type and hands them to the adapter on the UI thread. Typing in the search box narrows that
 * list through updateSearchView. Deletion is confirmed by a dialog, needs WRITE_CALL_LOG
 * (requested and retried through onRequestPermissionsResult), and removes the record from both the
 * system call log and the Room table.
 */
package com.bin.calllogs.fragment.callmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.adapter.RecycleCallLogAdapter;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.db.DatabaseClient;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created by FragCallMain with "type" and "viewFor" arguments and expects a DashBoardActivity
 * host, since mActivity is set only for that host and later used for threading and the content
 * resolver.
 */
public class FragCallLog extends Fragment implements View.OnClickListener {

    private RecycleCallLogAdapter mAdapter;
    /**
     * Record and adapter position of the delete that is waiting for the WRITE_CALL_LOG answer, so
     * onRequestPermissionsResult can retry it.
     */
    private JSONObject mAdapterObject;
    private DashBoardActivity mActivity;
    /**
     * Every record loaded for this tab's type, newest first; searches filter from it and a delete
     * removes from it.
     */
    public List<JSONObject> mCallLogsList;
    private AppSession mSession;
    private AppApplication mApplication;
    private TextView mTvNothing;
    private EditText mEtSearch;
    /**
     * One of "all", "incomming", "outgoing", "missed" or "rejected", compared with each record's
     * "dir" value when loading.
     */
    private String mType = "all";
    /**
     * "backupView" reads records from the application's backup JSON text; any other value reads
     * the Room table.
     */
    private String mViewFor = "callLogs";
    private ImageView mIvCancelSearch;
    private int mAdapterPosition = 0;
    /**
     * Reused search result list, cleared before each search.
     */
    private List<JSONObject> mFilterList;

    //Delete Call Logs Start
    private void setCallEditPermission() {
        // Asks only when the permission is missing, with request code 12, which
        // onRequestPermissionsResult treats as a delete retry.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(
                    new String[]{Manifest.permission.WRITE_CALL_LOG},
                    12);
        } else {
            Log.e("DB","PERMISSION GRANTED");
        }
    }

    /**
     * Rebuilds mFilterList from mCallLogsList by case-insensitive substring match and shows it in
     * the adapter. An empty mCallLogsList leaves the adapter showing an empty list.
     */
    private void updateSearchView(String queryString) {

        mFilterList.clear();


        if (this.mCallLogsList.size() > 0) {

            for (int i = 0; i < mCallLogsList.size(); i++) {
                JSONObject jsonObject = mCallLogsList.get(i);
                String numOrName = "";

                // A digits-only query is matched against the phone number and any other query
                // against the caller name. For example, "98" keeps "+91 98..." entries, and "mo"
                // keeps callers whose name contains "Mo".
                numOrName = TextUtils.isDigitsOnly(queryString) ? jsonObject.optString("phNumber").toLowerCase() : jsonObject.optString("callerName").toLowerCase();

                if (numOrName.contains(queryString.toLowerCase()))
                    mFilterList.add(jsonObject);

            }

        }
        mAdapter.updateList(mFilterList, "normal");
    }

    /**
     * Deletes one call after confirmation. If WRITE_CALL_LOG is missing, it only stores the
     * request and asks for the permission. Otherwise a background thread deletes the row from the
     * system call log and from the Room table, and the UI thread then updates the list, the hint
     * count and the adapter.
     */
    public void deleteCall(final JSONObject jsonObject, final int position) {
        // Kept before the permission check so the same delete can be rerun once the permission is
        // granted.
        mAdapterObject = jsonObject;
        mAdapterPosition = position;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            setCallEditPermission();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The system call log row is matched on its _ID column using the record's
                    // "callLogsUniqueID", the same key used for the Room delete below.
                    mActivity.getContentResolver().
                            delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ? "
                                    , new String[]{jsonObject.optString("callLogsUniqueID")});
                    String callId = jsonObject.optString("callLogsUniqueID");
                    DatabaseClient.Companion.getInstance(mActivity.getApplicationContext()).getAppDatabase()
                            .callssDao().deleteById(callId);

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // UI changes run only while the adapter still holds at least one row,
                            // so removing at the given position is not attempted on an empty list.
                            if (mAdapter.mDataList.size() >= 1) {
                                mCallLogsList.remove(jsonObject);
                                if (mType.equals("all")) {
                                    // The hint is rebuilt from the new size. For example, 12
                                    // loaded calls become "11 <calls_history text>" after one
                                    // delete.
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.calls_history));
                                } else if (mType.equalsIgnoreCase("incomming")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.incoming_calls));
                                } else if (mType.equals("missed")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.missed_calls));
                                } else if (mType.equals("outgoing")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.outgoing_calls));
                                } else if (mType.equals("rejected")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.rejected_calls));
                                }
                                // Removes by position from the adapter's own list, while the line
                                // above removes by object from mCallLogsList.
                                mAdapter.mDataList.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            // shutdown lets the queued delete finish and then releases the executor's thread.
            executor.shutdown();
        }
    }

    /**
     * Shows the confirmation dialog and starts the delete only when the confirm button is the one
     * pressed.
     */
    public void deleteConfirmPopup(final JSONObject jsonObject, final int position) {
        CustomDialog confirmDialog = new CustomDialog(new CustomDialog.DialogBtnCallBack() {
            @Override
            public void onDialogBtnClick(View v) {
                if (v.getId() == R.id.btnConfirm) {
                    deleteCall(jsonObject, position);
                }
            }
        });
        confirmDialog.showDialog(requireActivity(), "", getString(R.string.are_you_sure_call_delete), "", "", true, true);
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
    public void onClick(View view) {

        // Clearing the text runs the TextWatcher, which hides this icon and restores the full
        // list.
        switch (view.getId()) {
            case R.id.ivcancel:
                mEtSearch.setText("");
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_call_log, container, false);

        // Recreated on every view creation so a rebuilt view does not append a second copy of the
        // records.
        mCallLogsList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // FragCallMain always supplies both keys.
            mType = bundle.getString("type");
            mViewFor = bundle.getString("viewFor");

        }


        RecyclerView mRecycleView = v.findViewById(R.id.recycleView);


        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Starts with an empty list; getCallLogs fills it later on the UI thread.
        mAdapter = new RecycleCallLogAdapter(getActivity(), mViewFor, this, new ArrayList<>(), new RecycleCallLogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        mRecycleView.setAdapter(mAdapter);
        mTvNothing = v.findViewById(R.id.tvNothing);
        mEtSearch = v.findViewById(R.id.editText);
        mIvCancelSearch = v.findViewById(R.id.ivcancel);
        mIvCancelSearch.setOnClickListener(this);
        mIvCancelSearch.setVisibility(View.GONE);
        mFilterList = new ArrayList<>();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is visible only while the search text is non-empty.
                mIvCancelSearch.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty query filters the list, and an empty query, or a tab with no
                // records, shows the whole list again.
                if (s.length() > 0 && mCallLogsList.size() > 0) {
                    updateSearchView(s.toString());
                } else {
                    mAdapter.updateList(mCallLogsList, "normal");
                }
            }
        });

        // Called after every view and the adapter exist, because the load's UI callback writes to
        // them.
        getCallLogs();
        return v;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionGranted = false;

        if (requestCode == 11) {
            permissionGranted = true;
            for (int i1 = 0; i1 < permissions.length; i1++) {
                if (grantResults[i1] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    Toast.makeText(getActivity(), getString(R.string.call_logs_permission2), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // For code 12 the retry below needs every requested permission granted; any denial shows a
        // toast and stops the check.
        if (requestCode == 11 || requestCode == 12) {
            permissionGranted = true;
            for (int i1 = 0; i1 < permissions.length; i1++) {
                if (grantResults[i1] != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    Toast.makeText(getActivity(), getString(R.string.call_logs_permission2), Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        
        // Reruns the stored delete now that WRITE_CALL_LOG has been granted.
        if (requestCode == 12 && permissionGranted) {
            deleteCall(mAdapterObject, mAdapterPosition);
        }
    }

    /**
     * Loads records off the main thread and posts the result to the UI thread through mActivity.
     */
    private void getCallLogs() {

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                final List<JSONObject> mAllCalls = new ArrayList<>();
                final List<JSONObject> loadedCalls = new ArrayList<>();

                try {
                    JSONArray jsonArray;
                    if (mViewFor.equals("backupView")) {
                        // Backup mode parses the JSON text kept on the application object.
                        jsonArray = new JSONArray(mApplication.dataBackupView);
                    } else {
                        jsonArray = new JSONArray();

                        List<Calls> list = DatabaseClient.Companion.getInstance(requireActivity().getApplicationContext()).getAppDatabase()
                                .callssDao().getAll();
                        if (!list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                Calls calls = list.get(i);
                                // Each Room row becomes a JSONObject with the same keys the
                                // adapter, search and delete read, such as "phNumber",
                                // "callerName", "dir" and "callLogsUniqueID".
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("callId", calls.getCallId() + "");
                                jsonObject.put("callerName", calls.getCallerName());
                                jsonObject.put("phNumber", calls.getPhNumber());
                                jsonObject.put("callDayTime", calls.getCallDayTime());
                                jsonObject.put("callDateInMilliSeconds", calls.getCallDateInMilliSeconds());
                                jsonObject.put("callDurationInMilliSeconds", calls.getCallDurationInMilliSeconds());
                                jsonObject.put("dir", calls.getDir());
                                jsonObject.put("callDuration", calls.getCallDuration());
                                jsonObject.put("subscription", calls.getSubscriptionId());
                                jsonObject.put("callLogsUniqueID", calls.getCallLogsUniueId());
                                jsonObject.put("simName", calls.getSubscriptionId());
                                jsonArray.put(jsonObject);
                            }
                        }
                    }
                    if (jsonArray.length() > 0) {


                        for (int i = 0; i < jsonArray.length(); i++) {
                            final JSONObject jsonObject = jsonArray.getJSONObject(i);
                            mAllCalls.add(jsonObject);
                            String callType = jsonObject.optString("dir");

                            // "all" keeps every record; the other types keep records whose "dir"
                            // matches.
                            if (mType.equals("all")) {
                                loadedCalls.add(jsonObject);

                            } else if (mType.equalsIgnoreCase("incomming")) {

                                // Incoming is the only match made case-insensitively.
                                if (callType.equalsIgnoreCase("Incomming")) {
                                    loadedCalls.add(jsonObject);
                                }
                            } else if (mType.equals("outgoing")) {
                                if (callType != null) {

                                    if (callType.equals("Outgoing")) {
                                        loadedCalls.add(jsonObject);
                                    }
                                }
                            } else if (mType.equals("missed")) {
                                if (callType != null) {
                                    if (callType.equals("Missed")) {
                                        loadedCalls.add(jsonObject);
                                    }
                                }
                            } else if (mType.equals("rejected")) {
                                // The rejected tab keeps both "Rejected" and "Blocked" records.
                                if (callType.equals("Rejected") || callType.equals("Blocked")) {
                                    loadedCalls.add(jsonObject);
                                }
                            }
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appended on the UI thread so the list is only changed on the thread
                            // that also reads it for search and delete.
                            mCallLogsList.addAll(loadedCalls);
                            if (mCallLogsList.size() == 0) {
                                mTvNothing.setVisibility(View.VISIBLE);
                                // With no matching records, the empty-state text explains how the
                                // feature works.
                                mTvNothing.setText(R.string.how_it_will_work_in);
                            } else {
                                // Reversed so the last rows loaded show first. For example, rows
                                // A, B, C are listed as C, B, A.
                                Collections.reverse(mCallLogsList);
                                Collections.reverse(mAllCalls);
                                mAdapter.updateList(mCallLogsList,"normal");

                                if (mType.equals("all")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.calls_history));
                                } else if (mType.equalsIgnoreCase("incomming")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.incoming_calls));
                                } else if (mType.equals("missed")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.missed_calls));

                                } else if (mType.equals("outgoing")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.outgoing_calls));

                                } else if (mType.equals("rejected")) {
                                    mEtSearch.setHint(mCallLogsList.size() + " " + getString(R.string.rejected_calls));

                                }
                                mTvNothing.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the exception message is exactly this parse text, no UI change is made.
                    // Any other failure shows the "history starts now" message if nothing is
                    // loaded, or hides the empty-state view otherwise.
                    if (!e.getMessage().equals("End of input at character 0 of ")) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (mCallLogsList.size() == 0) {
                                    mTvNothing.setVisibility(View.VISIBLE);
                                    mTvNothing.setText(R.string.now_call_history_start);
                                } else {
                                    mTvNothing.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
