/*
 * Ranks the numbers of either incoming or outgoing calls by how often they appear and shows the
 * top ten. The "type" argument chooses both the source list in AppApplication and the toolbar
 * title. onCreateView counts calls per number and sorts the counts in descending order. It then
 * turns the leading entries into JSONObjects, taking each caller name from the first matching
 * call. The fragment registers itself as the toolbar's callback, so a tap on the relMore item
 * opens an info dialog for the current type.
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
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragTop10IncomingCalls extends Fragment implements View.OnClickListener, ToolbarFragment.ToolbarCallback {

    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;
    private ToolbarFragment fragToolBar;

    private RvTop10CallsAdapter mAdapter;

    /**
     * Holds "incoming" or "outgoing" from the arguments. Any other value leaves the title empty,
     * the source list empty and no info dialog shown.
     */
    private String mType = "";

    private void setUpToolBar() {

        // setting up toolbar fragment
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);

        // checking for null
        if (fragToolBar != null) {

            // Stays empty for an unrecognised type.
            String titleToolBar = "";

            if (mType.equals("incoming")) {
                titleToolBar = getString(R.string.top_10_incoming_calls);

            } else if (mType.equals("outgoing")) {
                titleToolBar = getString(R.string.top_10_outgoing_calls);

            }

            // initializing toolbar
            fragToolBar.setUpToolBar(titleToolBar, true, false,
                    false, false, false, true);

        }

        // Registering this fragment as the callback is what routes toolbar clicks to
        // onToolbarItemClick.
        fragToolBar.setCallback(this);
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

        // Read before setUpToolBar because both the title and the data source depend on it.
        mType = getArguments().getString("type");

        setUpToolBar();


        RecyclerView rvTop10Callers = (RecyclerView) view.findViewById(R.id.recycleView);

        rvTop10Callers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new RvTop10CallsAdapter(getActivity(), new ArrayList<JSONObject>(), new RvTop10CallsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                JSONObject jObj = mAdapter.mDataList.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("callerName", jObj.optString("callerName"));
                bundle.putString("number", jObj.optString("phNumber"));

                mActivity.displayViewOther(16, bundle);

            }
        });
        rvTop10Callers.setAdapter(mAdapter);

        // phoneNumbers keeps numbers in first-seen order, which decides how ties are ordered after
        // the sort below.
        LinkedHashMap<String, Integer> phoneNumbers = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> sortedList = new LinkedHashMap<>();
        ArrayList<Calls> callList = new ArrayList<>();
        if (mType.equals("incoming")) {
            callList.addAll(AppApplication.sAnalyticsIncomingCalls);
        } else if (mType.equals("outgoing")) {
            callList.addAll(AppApplication.sAnalyticsOutgoingCalls);
        }
        // Counts calls per number. Example: numbers A, B, A, C, B, A give A=3, B=2, C=1.
        for (Calls mCall : callList) {
            if (phoneNumbers.containsKey(mCall.getPhNumber())) {
                phoneNumbers.put(mCall.getPhNumber(), phoneNumbers.get(mCall.getPhNumber()) + 1);
            } else {
                phoneNumbers.put(mCall.getPhNumber(), 1);
            }
        }

        // sort numbers by call count, highest first
        Object[] a = phoneNumbers.entrySet().toArray();
        // Comparing o2 with o1 puts the highest count first, so B=2, A=3 becomes A=3, B=2.
        // Arrays.sort on objects is stable, so numbers with equal counts keep their first-seen
        // order.
        Arrays.sort(a, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((Map.Entry<String, Integer>) o2).getValue()
                        .compareTo(((Map.Entry<String, Integer>) o1).getValue());
            }
        });
        // Re-inserting the entries into a LinkedHashMap keeps the sorted order for the index-based
        // reads below.
        for (Object e : a) {
            sortedList.put(((Map.Entry<String, Integer>) e).getKey(), ((Map.Entry<String, Integer>) e).getValue());
        }

        List<JSONObject> top10List = new ArrayList<>();

        try {

            if (sortedList.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    JSONObject obj = new JSONObject();
                    // keySet().toArray() is rebuilt on every pass to pick the i-th key in sorted
                    // order.
                    String phNumber = (String) sortedList.keySet().toArray()[i];
                    String callCount = String.valueOf(sortedList.get(phNumber));
                    // The caller name comes from the first call in the source list with this
                    // number. A null name stores no key, and the click handler's optString then
                    // gives an empty string.
                    for (int j = 0; j < callList.size(); j++) {
                        if (phNumber.equals(callList.get(j).getPhNumber())) {
                            obj.put("callerName", callList.get(j).getCallerName());
                            break;
                        }
                    }
                    obj.put("phNumber", phNumber);
                    obj.put("totalCalls", callCount);

                    top10List.add(obj);
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    JSONObject obj = new JSONObject();
                    String phNumber = (String) sortedList.keySet().toArray()[i];
                    String callCount = String.valueOf(sortedList.get(phNumber));
                    for (int j = 0; j < callList.size(); j++) {
                        if (phNumber.equals(callList.get(j).getPhNumber())) {
                            obj.put("callerName", callList.get(j).getCallerName());
                            break;
                        }
                    }

                    obj.put("phNumber", phNumber);
                    obj.put("totalCalls", callCount);

                    top10List.add(obj);
                }
            }
        } catch (Exception e) {
        }

        // An exception while building entries is swallowed by the empty catch, and the adapter
        // receives only the entries added before it.
        mAdapter.updateList(top10List);


        return view;
    }

    @Override
    public void onClick(View view) {

        int view_Id = view.getId();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The check uses the all-calls list, not the incoming or outgoing list this screen shows.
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

    @Override
    public void onToolbarItemClick(View view) {

        // Only the relMore item is handled, and the dialog text depends on mType; for any other
        // type nothing is shown.
        if (view.getId() == R.id.relMore) {
            if (mType.equals("incoming")) {
                mActivity.infoDialog(getString(R.string.info), getString(R.string.top_10_incoming));
            } else if (mType.equals("outgoing")) {
                mActivity.infoDialog(getString(R.string.info), getString(R.string.top_10_outgoing));
            }

        }

    }
}
