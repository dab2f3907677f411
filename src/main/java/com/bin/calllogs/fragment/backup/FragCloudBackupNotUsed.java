/*
 * Shows a cloud backup screen inside the dashboard activity: it inflates its layout, sets the
 * toolbar title through a nested toolbar fragment, and routes taps on the submit view to this
 * fragment's onClick. A tap on submit stores a marker string in the static Config.mDriveLoginFor
 * field and then asks the host activity to start a Google Drive backup. The host has to be a
 * DashBoardActivity, because onCreateView casts getActivity() to that type. The switches, radio
 * group and spinner are looked up, but their listeners have empty bodies.
 */
package com.bin.calllogs.fragment.backup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.Config;

public class FragCloudBackupNotUsed extends Fragment implements View.OnClickListener {

    private ToolbarFragment fragToolBar;
    private SwitchCompat mSwitch1,mSwitch2;
    private RadioGroup mRadioGroup;
    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;

    private void setUpToolBar() {
        // The toolbar fragment is nested inside this fragment's layout, so it is found through the
        // child fragment manager. The null check skips the title setup when no such child fragment
        // exists.
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (fragToolBar != null) {
            String title = getString(R.string.google_drive_backup);
            fragToolBar.setUpToolBar(title, true, false, false, false, false, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fields are filled only when the host is a DashBoardActivity. For any other host they
        // stay null.
        if (context instanceof DashBoardActivity) {
            mActivity = (DashBoardActivity) context;
            mSession = AppSession.getInstance(mActivity);
            mApplication = (AppApplication) mActivity.getApplication();
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tvSubmit){
            // The marker is stored in the shared static field before the backup call. Anything
            // that reads Config.mDriveLoginFor during or after that call sees this value.
            Config.mDriveLoginFor = "create_cloud_backup";
            mActivity.gDriveBackup("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_cloud_backup,container,false);
        setUpToolBar();
        mSession= AppSession.getInstance(getActivity());
        // The fields set in onAttach are assigned again here from getActivity(). The cast throws
        // ClassCastException if the host is any other activity type.
        mActivity=(DashBoardActivity) getActivity();
        mSwitch1=(SwitchCompat)view.findViewById(R.id.swCloudContact);
        mSwitch2=(SwitchCompat)view.findViewById(R.id.swCallLogs);
        mRadioGroup=(RadioGroup)view.findViewById(R.id.radioGroup1);
        view.findViewById(R.id.tvSubmit).setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        Spinner spinner = (Spinner) view.findViewById(R.id.spDate);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // A Spinner holds only one item-selected listener, so this one replaces the listener set
        // just above.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }



}
