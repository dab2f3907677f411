/*
 * Shows call-duration statistics for the calls in the shared AppApplication.sAnalyticsAllCalls
 * list. onAttach keeps the hosting DashBoardActivity. onCreateView inflates the layout and sets
 * the toolbar title. It then makes one pass over a local copy of the list to count incoming and
 * outgoing calls, add up their millisecond durations and count days, and writes each total and
 * average into its TextView through Utils.calculateTime. onStart hides the activity's cvCard, and
 * onResume starts a new DashBoardActivity when the shared list has become empty.
 */
package com.bin.calllogs.fragment.analyser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FragAverageCall extends Fragment implements View.OnClickListener {

    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;
    private ToolbarFragment fragToolBar;

    /**
     * Finds the toolbar child fragment in the inflated layout and gives it this screen's title; if
     * no such fragment is found, the toolbar is left untouched.
     */
    private void setUpToolBar() {

        // setting up toolbar fragment
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);

        // checking for null
        if (fragToolBar != null) {

            String titleToolBar = getString(R.string.average_call_duration);

            // initializing toolbar
            fragToolBar.setUpToolBar(titleToolBar, true, false,
                    false, false, false, false);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // assigning objects
        if (context instanceof DashBoardActivity) {

            mActivity = (DashBoardActivity) context;

            mSession = AppSession.getInstance(mActivity);

            mApplication = (AppApplication) mActivity.getApplication();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_avg_calls, container, false);

        setUpToolBar();

        TextView tvTotalDays = (TextView) view.findViewById(R.id.tvTotalDays);
        TextView tvTotalCallDuration = (TextView) view.findViewById(R.id.tvTotalCallDuration);
        TextView tvAverageDuration = (TextView) view.findViewById(R.id.tvAverageDuration);
        TextView tvIncomingCalls = (TextView) view.findViewById(R.id.tvIncomingCalls);
        TextView tvOutcomingCalls = (TextView) view.findViewById(R.id.tvOutgoingCalls);
        TextView tvAllCalls = (TextView) view.findViewById(R.id.tvAllCalls);
        TextView tvIncomingduration = (TextView) view.findViewById(R.id.tvIncomingduration);
        TextView tvOutgoingduration = (TextView) view.findViewById(R.id.tvOutgoingduration);
        TextView tvAllDuration = (TextView) view.findViewById(R.id.tvAllDuration);
        TextView tvAvgIncomingDuration = (TextView) view.findViewById(R.id.tvAvgIncomingDuration);
        TextView tvAvgOutgoingDuration = (TextView) view.findViewById(R.id.tvAvgOutgoingDuration);
        TextView tvAvgTotalCallDuration = (TextView) view.findViewById(R.id.tvAvgTotalCallDuration);

        Bundle bundle = getArguments();

        // The loop reads a local copy of the shared list rather than the shared list itself.
        ArrayList<Calls> callList = new ArrayList<>();
        callList.addAll(AppApplication.sAnalyticsAllCalls);

        LinkedHashMap<String, Integer> topperList = (LinkedHashMap<String, Integer>) bundle.getSerializable("topperList");

        Map<String, String> hashNameNum = (Map<String, String>) bundle.getSerializable("hashNameNum");


        if (callList.size() > 0) {
            // totalDays starts at 1 because the loop adds a day only for each date change between
            // neighbours, so N changes mean N+1 days.
            int totalDays = 1, totalIncomingCalls = 0, totalOutgoingCalls = 0, totalAllCalls;

            long totalIncomingDuration = 0, totalOutgoingDuration = 0, totalAllCallDuration = 0;

            for (int i = 0; i < callList.size(); i++) {

                // The direction decides which counter gets the call. A call matching neither
                // string still adds to totalAllCallDuration but to no per-direction total.
                // Long.parseLong throws on a non-numeric duration string, and the exception leaves
                // onCreateView.
                if (callList.get(i).getDir().equalsIgnoreCase("Incomming")) {
                    totalIncomingCalls++;
                    totalIncomingDuration += Long.parseLong(callList.get(i).getCallDurationInMilliSeconds());
                } else if (callList.get(i).getDir().equals("Outgoing")) {
                    totalOutgoingCalls++;
                    totalOutgoingDuration += Long.parseLong(callList.get(i).getCallDurationInMilliSeconds());
                }

                totalAllCallDuration += Long.parseLong(callList.get(i).getCallDurationInMilliSeconds());

                if (callList.size() == 1) {
                    totalDays = 1;
                } else {
                    // Each call is compared with the next one, and the first 11 characters count
                    // as the date part, so every getCallDayTime value needs at least 11
                    // characters. Example: date parts D1, D1, D2 give one change, so totalDays
                    // ends at 2; D1, D2, D1 counts D1 twice and gives 3.
                    if (i < callList.size() - 1) {

                        // a new day starts when the date part of consecutive calls differs
                        if (!callList.get(i).getCallDayTime().substring(0, 11).equals(callList.get(i + 1).getCallDayTime().substring(0, 11))) {
                            totalDays++;
                        }
                    }

                    if (totalDays == 0 && callList.size() > 0) {
                        totalDays = 1;
                    }


                }


            }

            totalAllCalls = totalIncomingCalls + totalOutgoingCalls;

            tvTotalDays.setText("" + totalDays + " Days");

            // This total includes calls of every direction, while tvAllDuration below adds up only
            // incoming and outgoing ones.
            tvTotalCallDuration.setText("" + Utils.calculateTime(totalAllCallDuration));

            // The daily average uses integer division in milliseconds: 7,200,000 ms over 2 days
            // gives 3,600,000 ms. When the total is zero, the TextView keeps its layout text.
            if (totalAllCallDuration > 0 && totalDays > 0) {
                tvAverageDuration.setText("" + Utils.calculateTime(totalAllCallDuration / (long) totalDays));
            }

            tvIncomingCalls.setText("" + totalIncomingCalls);
            tvOutcomingCalls.setText("" + totalOutgoingCalls);
            tvAllCalls.setText("" + totalAllCalls);

            tvIncomingduration.setText("" + Utils.calculateTime(totalIncomingDuration));
            tvOutgoingduration.setText("" + Utils.calculateTime(totalOutgoingDuration));
            tvAllDuration.setText("" + Utils.calculateTime(totalIncomingDuration + totalOutgoingDuration));

            // Each per-call average runs only with a non-zero count and duration, so the divisor
            // is never zero. For example, 3 incoming calls totalling 90,000 ms give 30,000 ms per
            // call.
            if (totalIncomingCalls > 0 && totalIncomingDuration > 0) {
                tvAvgIncomingDuration.setText("" + Utils.calculateTime(totalIncomingDuration / (long) totalIncomingCalls));
            }

            if (totalOutgoingCalls > 0 && totalOutgoingDuration > 0) {
                tvAvgOutgoingDuration.setText("" + Utils.calculateTime(totalOutgoingDuration / (long) totalOutgoingCalls));
            }

            if ((totalIncomingDuration + totalOutgoingDuration) > 0 && (totalIncomingCalls + totalOutgoingCalls) > 0) {
                tvAvgTotalCallDuration.setText("" + Utils.calculateTime((totalIncomingDuration + totalOutgoingDuration) / (long) (totalIncomingCalls + totalOutgoingCalls)));
            }


        }


        return view;
    }

    @Override
    public void onClick(View view) {

        int view_Id = view.getId();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Hides a card in the host activity's layout while this screen is started.
        mActivity.binding.cvCard.setVisibility(View.GONE);


    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty shared list leaves nothing to show, so a new DashBoardActivity is started and
        // the current activity is finished.
        if (AppApplication.sAnalyticsAllCalls.size() == 0){
            startActivity(new Intent(getActivity(), DashBoardActivity.class));
            getActivity().finish();
        }


    }
}
