/*
 * Lists Google Drive backup files and downloads the one the user picks, working through the host
 * activity's remoteBackup object. onCreateView requests the file list and registers a listener.
 * When a non-null list arrives, it is kept in mCloudBackupList and the spinner is filled with the
 * file names behind a hint entry at position 0. Because of that hint, spinner position p maps to
 * list index p - 1, and downloadFile relies on this mapping. The handler shows a success toast for
 * any message it receives, and takeRestore passes it to RestoreService as a Messenger.
 */
package com.bin.calllogs.fragment.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.listener.CloudBackupListener;
import com.bin.calllogs.utils.service.RestoreService;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

public class FragCloudRestoreNotUsed extends Fragment implements View.OnClickListener {

    private ToolbarFragment fragToolBar;
    private Switch mSwitch1,mSwitch2;
    private DashBoardActivity mActivity;
    private Spinner mSpinenr;
    private AppSession mSession;
    private AppApplication mApplication;
    private List<File> mCloudBackupList;

    /**
     * This Handler is created without a Looper argument, so it runs on the looper of the thread
     * that builds the fragment. Every incoming message leads to the same toast; the message
     * content is never read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The check skips the toast once the fragment is detached, where getString would
            // otherwise fail.
            if (getActivity() != null && isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.successfully_restored), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void downloadFile() {
        // When the list is null or empty, nothing happens.
        if (mCloudBackupList!=null && mCloudBackupList.size()>0){
            // position 0 of the spinner is the "select backup" hint
            int index = mSpinenr.getSelectedItemPosition() - 1;
            // For example, with spinner items [hint, "A", "B"], picking "B" gives position 2. The
            // index is then 1, which selects the second Drive file.
            String id = mCloudBackupList.get(index).getId();
            mActivity.remoteBackup.connectToDrive("download", id);
        }
    }

    private void setUpToolBar() {
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (fragToolBar != null) {
            String title = getString(R.string.restore_from_drive);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 101 triggers a download, whether or not it is RESULT_OK.
        // Other request codes are ignored.
        if(requestCode==101 && resultCode== Activity.RESULT_OK){
            downloadFile();
        }
        else if (requestCode==101){
            downloadFile();
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvSubmit){
            // getSelectedItemPosition returns -1 when the spinner has no adapter or no items, and
            // that case shows "no backup found". Position 0 is the hint entry and asks the user to
            // choose. Only positions above 0 start a download.
            int index = mSpinenr.getSelectedItemPosition();
            if(index>0){
                downloadFile();
            }else if(index<0){
                Toast.makeText(mActivity,getString(R.string.no_backup_found),Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(mActivity,getString(R.string.please_select_backup),Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_restore_cloud,container,false);
        setUpToolBar();
        TextView tvDummy=(TextView)view.findViewById(R.id.tvDummy);
        tvDummy.setText(R.string.restore_call_history_backup_or_contact_backup_from_google_drive);
        mSwitch1=(Switch)view.findViewById(R.id.switch1);
        mSwitch2=(Switch)view.findViewById(R.id.switch2);
        mSpinenr=(Spinner)view.findViewById(R.id.spinner);
        view.findViewById(R.id.tvSubmit).setOnClickListener(this);
        // The listener is registered right after this request. The spinner is filled only when
        // cloudBackFiles delivers a non-null list.
        mActivity.remoteBackup.connectToDrive("getBackupFiles","");
        mActivity.remoteBackup.setCloudBackupListener(new CloudBackupListener() {
            @Override
            public void cloudBackFiles(List<File> fileList) {
                if(fileList!=null){
                    mCloudBackupList=fileList;
                    spinnerBackUpList();
                }
            }
        });
        return view;
    }
    private void spinnerBackUpList(){
        List<String> categories = new ArrayList<String>();
        for (int i=0;i<mCloudBackupList.size();i++){
            categories.add(mCloudBackupList.get(i).getName());
        }
        // When there is at least one name, the hint goes in at index 0 and shifts every name up by
        // one. An empty list still gives the spinner a single "no backup available" entry.
        if(categories.size()>0){
            categories.add(0,getString(R.string.select_backup));
        }
        else {
            categories.add(0,getString(R.string.no_backup_available));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinenr.setAdapter(dataAdapter);
        mSpinenr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The Messenger wraps the handler so the service can send back a message that triggers the
     * toast. The two switch states pick contacts and call logs, backupFolder is the text of the
     * selected spinner entry, and backupType is always "cloudRestore".
     */
    private void takeRestore(){
        Intent intent=new Intent(getActivity(), RestoreService.class);
        intent.putExtra("messenger", new Messenger(handler));
        intent.putExtra("contact",mSwitch1.isChecked());
        intent.putExtra("call_log",mSwitch2.isChecked());
        intent.putExtra("backupFolder",mSpinenr.getSelectedItem().toString());
        intent.putExtra("backupType","cloudRestore");
        getActivity().startService(intent);
    }

}
