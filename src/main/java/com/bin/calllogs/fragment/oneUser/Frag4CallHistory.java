/*
 * Lists the calls from the parent FragOneNumberDetails whose number exactly matches the "number"
 * argument, in reversed order. Row taps do nothing, and each start of the fragment hides the
 * activity's card.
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
import com.bin.calllogs.adapter.FragSingleUserCallsAdapter;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.db.Calls;
import com.bin.calllogs.utils.AppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Frag4CallHistory extends Fragment implements View.OnClickListener {

    private DashBoardActivity mActivity;

    private AppApplication mApplication;
    private AppSession mSession;

    private FragSingleUserCallsAdapter mAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            mActivity = (DashBoardActivity) context;
            mSession = AppSession.getInstance(mActivity);
            mApplication = (AppApplication) mActivity.getApplication();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.only_recycleview, container, false);

        RecyclerView reminder = (RecyclerView) view.findViewById(R.id.recycleView);
        reminder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Row clicks are ignored.
        mAdapter = new FragSingleUserCallsAdapter(getActivity(), new ArrayList<>(),  new FragSingleUserCallsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        reminder.setAdapter(mAdapter);

        Bundle bundle = getArguments();

        FragOneNumberDetails logDetailParentFrag = (FragOneNumberDetails) requireParentFragment();

        // The list is copied from the parent FragOneNumberDetails, which this fragment must be
        // nested in.
        ArrayList<Calls> allCalls = new ArrayList<>(logDetailParentFrag.mRmAllCalls());

        String particularNumber = "";
        if (bundle != null) {
            // Without arguments the filter key stays "", so only calls whose number equals ""
            // match.
            particularNumber = bundle.getString("number");
        }

        List<Calls> response = new ArrayList<>();
        for (int i=0; i<allCalls.size(); i++){
            Calls currentModel = allCalls.get(i);
            // Exact string match, so the same number written in another format is excluded.
            if (particularNumber.equals(currentModel.getPhNumber())) {
                response.add(currentModel);
            }
        }

        // Shown in the reverse of the parent's order.
        Collections.reverse(response);
        mAdapter.updateList(response, "");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the activity's card each time this fragment starts.
        mActivity.binding.cvCard.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
