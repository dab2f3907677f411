/*
 * Android service that, when started with a "restore" extra, inserts JSON call entries into the
 * device call log and then signals the caller. onStartCommand first stores any Messenger found in
 * the extras, so the reply sent from restoreBackup's finally block reaches that caller. The reply
 * is an empty Message. It is sent whether the entries were written, skipped for lack of
 * permission, or cut short by an exception.
 */
package com.bin.calllogs.utils.service;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import com.bin.calllogs.utils.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestoreService extends IntentService {
    public RestoreService() {
        super("RestoreService");
    }

    /**
     * Returning null means clients cannot bind; they talk to this service only through the
     * Messenger passed in the start intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * IntentService delivers each queued intent here on its worker thread; the restore itself is
     * started from onStartCommand instead.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        System.out.println();
    }

    private JSONObject mJsonObject;
    private String mBackFolder;
    private boolean mIsLocationBackup;
    private boolean mIsContactBackup;
    private AppSession mSession;
    private String mRestoreType = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass call queues the intent for onHandleIntent; the restore below still runs
        // in this method.
        super.onStartCommand(intent, flags, startId);
        mSession = AppSession.getInstance(getApplicationContext());
        Bundle extras = intent.getExtras();
        // Extras may be absent, in which case messenger stays unset and no completion reply can be
        // sent.
        if (extras != null) {
            messenger = (Messenger) extras.get("messenger");
        }

        if (intent.hasExtra("restore")) {
            restoreBackup();
        }
        // If the process is killed, the system restarts the service and redelivers this same
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * Writes the entries of the backup array into the device call log and
     * notifies the messenger when done.
     */
    private void restoreBackup() {
        try {
            List<JSONObject> itemList = new ArrayList<>();
            JSONArray logArray = new JSONArray();
            if (logArray.length() > 0) {
                for (int k = 0; k < logArray.length(); k++) {
                    JSONObject logObject = null;
                    logObject = logArray.getJSONObject(k);
                    itemList.add(logObject);
                    // optString returns an empty string for a missing key, so a missing "dir"
                    // matches no branch below and TYPE is left unset.
                    String callType = logObject.optString("dir");
                    ContentValues values = new ContentValues();
                    values.put(CallLog.Calls.CACHED_NUMBER_TYPE,
                            0);
                    // The match ignores case, so "MISSED" and "missed" both map to MISSED_TYPE.
                    // The string "incomming" must be spelled exactly as written here.
                    if (callType.equalsIgnoreCase("incomming")) {
                        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
                    } else if (callType.equalsIgnoreCase("outgoing")) {
                        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
                    } else if (callType.equalsIgnoreCase("missed")) {
                        values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
                    } else if (callType.equalsIgnoreCase("rejected")) {
                        values.put(CallLog.Calls.TYPE, CallLog.Calls.REJECTED_TYPE);
                    } else if (callType.equalsIgnoreCase("blocked")) {
                        values.put(CallLog.Calls.TYPE, CallLog.Calls.BLOCKED_TYPE);
                    }
                    values.put(CallLog.Calls.CACHED_NAME,
                            logObject.optString("callerName"));
                    values.put(CallLog.Calls.DATE, logObject.optString("callId"));
                    values.put(CallLog.Calls.DURATION,
                            logObject.optString("callDurationInMilliSeconds"));
                    values.put(CallLog.Calls.NUMBER, logObject.optString("phNumber"));

                    // The permission is checked before every insert; returning here skips the
                    // remaining entries, but the finally block still notifies the messenger.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getApplicationContext().getContentResolver()
                            .insert(CallLog.Calls.CONTENT_URI, values);
                }
            }
        } catch (Exception e) {

        } finally {
            // Runs on success, on early return and after a swallowed exception alike, so the
            // caller always gets one reply when a messenger was given.
            try {
                if (messenger != null) {
                    Bundle bundle = new Bundle();
                    Message message = Message.obtain();
                    message.setData(bundle);
                    // A RemoteException, for example when the receiving side is gone, is caught
                    // and ignored.
                    messenger.send(message);
                }
            } catch (RemoteException e) {

            }
        }



    }

    /**
     * Set from the "messenger" extra in onStartCommand; while it is null, restoreBackup sends no
     * reply.
     */
    public Messenger messenger;

}
