/*
 * Builds a per-day summary of one contact's calls, taken from the parent FragOneNumberDetails, and
 * lists it. onCreateView copies the parent's calls and reverses them, then filterCallDateWise
 * groups neighbouring calls that share a date prefix into JSONObjects of display-ready counts and
 * talk times. The adapter always receives whatever list was built, even when parsing stops early.
 * Tapping a day puts that day's JSON text into this fragment's arguments and asks the activity to
 * open screen 7 with them.
 */
package com.bin.calllogs.fragment.oneUser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.adapter.rvDailyCallSummaryAdapter;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class Frag3DailyCallSummary extends Fragment implements View.OnClickListener {

    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;

    /**
     * Working copy of the parent's calls in reversed order; grouping reads it by index.
     */
    private ArrayList<Calls> mTempCallList;

    private rvDailyCallSummaryAdapter mAdapter;
    private ToolbarFragment fragToolBar;
    /**
     * One JSONObject per date group, in the order the groups appear in mTempCallList.
     */
    private ArrayList<JSONObject> dateWiseCallsList;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fields are set only when the host is a DashBoardActivity.
        if (context instanceof DashBoardActivity) {
            mActivity = (DashBoardActivity) context;
            mSession = AppSession.getInstance(mActivity);
            mApplication = (AppApplication) mActivity.getApplication();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.only_recycleview, container, false);

        // The toolbar is configured before the list is built.
        setUpToolBar();
        mTempCallList = new ArrayList<>();

        Bundle argument = getArguments();

        RecyclerView rvReminder = (RecyclerView) view.findViewById(R.id.recycleView);
        rvReminder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and is filled only in the finally block of filterCallDateWise.
        mAdapter = new rvDailyCallSummaryAdapter(getActivity(), new ArrayList<>(), new rvDailyCallSummaryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The selected day is stored as JSON text under "dataObject" in this fragment's
                // own arguments bundle, which is then passed on; with no arguments, null is passed
                // and nothing is stored.
                JSONObject callSummary = mAdapter.mDataList.get(pos);
                if (argument != null) {
                    argument.putString("dataObject", callSummary + "");
                }
                mActivity.displayViewOther(7, argument);
            }

        });
        rvReminder.setAdapter(mAdapter);

        // This fragment must be nested inside FragOneNumberDetails; requireParentFragment throws
        // IllegalStateException otherwise, and the cast throws ClassCastException.
        FragOneNumberDetails parentFrag = (FragOneNumberDetails)requireParentFragment();
        mTempCallList.addAll(parentFrag.mRmAllCalls());

        // Groups and summaries come out in this reversed order of the parent's list.
        Collections.reverse(mTempCallList);
        filterCallDateWise();
        return view;
    }


    /**
     * Calls that share a date are assumed to be adjacent; each call is counted, and a group closes
     * when the next call's date differs. Example: dates A, A, B give i=0 (next A) count; i=1 (next
     * B) count, emit A with 2 calls, reset; i=2 (next "") count, emit B with 1 call.
     */
    private void filterCallDateWise() {
        dateWiseCallsList = new ArrayList<>();
        try {
            if (mTempCallList.size() > 0) {
                int incomingCall = 0, outgoingCall = 0, missedCall = 0, rejectedCall = 0, blockedCall = 0,notPickedCalls = 0;
                long incomingDuration = 0, outgoingDuration = 0;

                for (int i = 0; i < mTempCallList.size(); i++) {
                    Calls currentObj = mTempCallList.get(i);
                    // The first 11 characters act as the day key; a shorter string throws
                    // StringIndexOutOfBoundsException, which the catch below absorbs.
                    String date = currentObj.getCallDayTime().substring(0, 11);

                    // For the last item nextDate stays "", so the last item always closes its
                    // group.
                    String nextDate = "";
                    if (mTempCallList.size() >= (i+1)) {
                        if (mTempCallList.size() != (i + 1)) {
                            nextDate = mTempCallList.get(i + 1).getCallDayTime().substring(0, 11);
                        }
                    }

                    //if first date is same with second date do calculation as per need
                    if (date.equals(nextDate)) {
                        // "Incomming" is matched ignoring case, while the other directions need an
                        // exact match; a null or unmatched direction is counted in no category and
                        // not in the total.
                        if (currentObj.getDir() != null && currentObj.getDir().equalsIgnoreCase("Incomming")) {
                            incomingCall++;
                            // A "0" duration still parses and adds nothing; a non-numeric value
                            // throws NumberFormatException and ends the summary.
                            if (!currentObj.getCallDurationInMilliSeconds().equals(""))
                                incomingDuration += Long.parseLong(currentObj.getCallDurationInMilliSeconds());
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Outgoing")) {
                            outgoingCall++;
                            // An outgoing call with empty or "0" duration counts as not picked,
                            // yet is still included in outgoingCall.
                            if (!currentObj.getCallDurationInMilliSeconds().equals("") && !currentObj.getCallDurationInMilliSeconds().equals("0"))
                                outgoingDuration += Long.parseLong(currentObj.getCallDurationInMilliSeconds());
                            else {
                                notPickedCalls = notPickedCalls + 1;
                            }
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Missed")) {
                            missedCall++;
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Rejected")) {
                            rejectedCall++;
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Blocked")) {
                            blockedCall++;
                        }
                    } else {
                        //if first date and second date is different then fetch all success data to update data in response
                        if (currentObj.getDir() != null && currentObj.getDir().equalsIgnoreCase("Incomming")) {
                            incomingCall++;
                            if (!currentObj.getCallDurationInMilliSeconds().equals(""))
                                incomingDuration += Long.parseLong(currentObj.getCallDurationInMilliSeconds());
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Outgoing")) {
                            outgoingCall++;
                            if (!currentObj.getCallDurationInMilliSeconds().equals("") && !currentObj.getCallDurationInMilliSeconds().equals("0"))
                                outgoingDuration += Long.parseLong(currentObj.getCallDurationInMilliSeconds());
                            else {
                                notPickedCalls = notPickedCalls + 1;
                            }
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Missed")) {
                            missedCall++;
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Rejected")) {
                            rejectedCall++;
                        } else if (currentObj.getDir() != null && currentObj.getDir().equals("Blocked")) {
                            blockedCall++;
                        }

                        // Day boundary: the current call is already counted, so the summary for
                        // this date is emitted now.
                        JSONObject obj = new JSONObject();

                        // notPickedCalls is not added again, since those calls are already inside
                        // outgoingCall.
                        int totalCall = incomingCall + outgoingCall + missedCall + rejectedCall + blockedCall;
                        long totalDuration = incomingDuration + outgoingDuration;

                        String totalTime = "";
                        String inTotalTime = "";
                        String outTotalTime = "";

                        // A zero total shows "-" instead of a formatted time; the same rule
                        // applies to the incoming and outgoing times below.
                        if (totalDuration > 0)
                            totalTime = Utils.calculateTime(totalDuration);
                        else
                            totalTime = "-";

                        if (incomingDuration > 0)
                            inTotalTime = Utils.calculateTime(incomingDuration);
                        else
                            inTotalTime = "-";

                        if (outgoingDuration > 0)
                            outTotalTime = Utils.calculateTime(outgoingDuration);
                        else
                            outTotalTime = "-";

                        // Every count is stored as display text, for example "3 " followed by the
                        // localized calls word, not as a number.
                        obj.put("totalCalls", totalCall + " " + getString(R.string.calls));
                        obj.put("totalDuration", totalTime + "");
                        obj.put("callDate", date + "");
                        obj.put("incomingCalls", incomingCall + " " + getString(R.string.calls));
                        obj.put("outgoingCalls", outgoingCall + " " + getString(R.string.calls));
                        obj.put("notPickedCalls", notPickedCalls + " " + getString(R.string.calls));
                        obj.put("missedCalls", missedCall + " " + getString(R.string.calls));
                        obj.put("rejectedCalls", rejectedCall + " " + getString(R.string.calls));
                        obj.put("blockedCalls", blockedCall + " " + getString(R.string.calls));
                        obj.put("incomingTalkedTime", inTotalTime);
                        obj.put("outgoingTalkedTime", outTotalTime);

                        dateWiseCallsList.add(obj);
                        // All counters restart so the next date starts from zero.
                        incomingCall = 0;
                        outgoingCall = 0;
                        missedCall = 0;
                        rejectedCall = 0;
                        blockedCall = 0;
                        incomingDuration = 0;
                        outgoingDuration = 0;
                        notPickedCalls = 0;
                    }
                }
            }
        } catch (Exception e) {
            // malformed entries stop the summary; what was collected so far is still shown
        } finally {
            // Runs even after an exception, so the list shows the days completed before the
            // failure, or nothing.
            mAdapter.updateList(dateWiseCallsList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity's card is hidden again on every start of this fragment.
        mActivity.binding.cvCard.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // No click is acted on here.
        v.getId();
    }


    private void setUpToolBar() {
        // Looked up among this fragment's child fragments; if it is not found, toolbar setup is
        // skipped.
        fragToolBar = (ToolbarFragment) this.getChildFragmentManager().findFragmentById(R.id.frag_toolBar);


        if (fragToolBar != null) {
            String title = getString(R.string.local_backup);
            // Shows only the back arrow, with every other icon and info hidden.
            fragToolBar.setUpToolBar(title, true, false, false, false, false,false);
        }
    }
}
