/*
 * Lists up to ten phone numbers with their call counts, taken from the "topperList" map in the
 * fragment arguments, with caller names looked up in the "hashNameNum" map. onCreateView sets up
 * the toolbar and a RecyclerView with an empty RvTop10CallsAdapter. It then builds one JSONObject
 * per number and hands the whole list to the adapter in a single updateList call. Tapping a row
 * reads that row's JSONObject back from the adapter and asks the host activity to show another
 * screen with the name and number.
 */
package com.bin.calllogs.fragment.analyser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.adapter.RvTop10CallsAdapter;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragTop10Calls extends Fragment implements View.OnClickListener {

    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;
    private ToolbarFragment fragToolBar;

    private RvTop10CallsAdapter mAdapter;

    /**
     * Finds the toolbar child fragment and gives it this screen's title; if no such fragment is
     * found, the toolbar is left untouched.
     */
    private void setUpToolBar() {

        // setting up toolbar fragment
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);

        // checking for null
        if (fragToolBar != null) {

            String titleToolBar = getString(R.string.top_10_callers);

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

        View view = inflater.inflate(R.layout.frag_top10_calls_layout, container, false);


        setUpToolBar();


        RecyclerView rvTop10Callers = (RecyclerView) view.findViewById(R.id.recycleView);

        rvTop10Callers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter starts empty and is filled by updateList at the end of onCreateView. The
        // click listener reads mAdapter.mDataList, so a position refers to an entry in that list.
        mAdapter = new RvTop10CallsAdapter(getActivity(), new ArrayList<JSONObject>(), new RvTop10CallsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                JSONObject jObj = mAdapter.mDataList.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("callerName", jObj.optString("callerName"));
                bundle.putString("number", jObj.optString("phNumber"));

                // The screen opened by displayViewOther receives the bundle keys "callerName" and
                // "number".
                mActivity.displayViewOther(16, bundle);

            }
        });
        rvTop10Callers.setAdapter(mAdapter);

        Bundle bundle = getArguments();

        // The stored map is cast to HashMap, so whatever map the caller put in the arguments must
        // be a HashMap or a subclass, or the cast throws.
        HashMap<String, Integer> topperList = (HashMap<String, Integer>) bundle.getSerializable("topperList");
        Map<String, String> hashNameNum = (Map<String, String>) bundle.getSerializable("hashNameNum");

        List<JSONObject> callList = new ArrayList<>();

        try {

            // Both branches build the same entries. Together they take min(size, 10) numbers in
            // the map's own iteration order, and no sorting happens here. Example: a map of 4
            // numbers yields 4 rows, and one of 25 yields the first 10.
            if (topperList.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    JSONObject obj = new JSONObject();
                    // keySet().toArray() is rebuilt on every pass to pick the i-th key.
                    String phNumber = (String) topperList.keySet().toArray()[i];
                    String callCount = String.valueOf(topperList.get(phNumber));
                    // A number missing from hashNameNum gives a null name. org.json's put stores
                    // no key for a null value, and optString in the click handler then returns an
                    // empty string.
                    String callerName = hashNameNum.get(phNumber);

                    obj.put("phNumber", phNumber);
                    obj.put("callerName", callerName);
                    obj.put("totalCalls", callCount);

                    callList.add(obj);
                }
            } else {
                for (int i = 0; i < topperList.size(); i++) {
                    JSONObject obj = new JSONObject();
                    String phNumber = (String) topperList.keySet().toArray()[i];
                    String callCount = String.valueOf(topperList.get(phNumber));
                    String callerName = hashNameNum.get(phNumber);

                    obj.put("phNumber", phNumber);
                    obj.put("callerName", callerName);
                    obj.put("totalCalls", callCount);

                    callList.add(obj);
                }
            }
        } catch (Exception e) {
        }

        // An exception while building entries is swallowed by the empty catch, and the adapter
        // still receives the entries added before it.
        mAdapter.updateList(callList);


        return view;
    }

    @Override
    public void onClick(View view) {

        int view_Id = view.getId();


    }

    @Override
    public void onResume() {
        super.onResume();
        // If the shared all-calls list is empty, a new DashBoardActivity is started and the
        // current activity is finished.
        if (AppApplication.sAnalyticsAllCalls.size() == 0){
            startActivity(new Intent(getActivity(), DashBoardActivity.class));
            getActivity().finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Hides a card in the host activity's layout while this screen is started.
        mActivity.binding.cvCard.setVisibility(View.GONE);


    }


}
