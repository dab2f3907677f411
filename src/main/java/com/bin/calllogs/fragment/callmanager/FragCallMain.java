/*
 * Hosts four FragCallLog pages in a tabbed ViewPager, for all, incoming, outgoing and missed
 * calls. Each page gets its type and the shared "viewFor" argument. The selected tab's icon is
 * tinted white and the others gray2, and each page change sets the toolbar title from the page
 * position. updateViewPagerView builds everything once from onCreateView, after the views are
 * looked up.
 */
package com.bin.calllogs.fragment.callmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.adapter.FragViewPagerAdapter2;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.bin.calllogs.utils.AppSession;
import com.bin.calllogs.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragCallMain extends Fragment implements View.OnClickListener {

    private FragViewPagerAdapter2 mPagerAdapter;
    public CustomViewPager mViewPager;
    public TabLayout mTabLayout;
    private DashBoardActivity mActivity;
    private AppSession mSession;
    private AppApplication mApplication;
    private ToolbarFragment fragToolBar;
    /**
     * Passed unchanged to every call list page; it stays "callLogs" unless the arguments contain
     * "viewFor".
     */
    private String mViewFor = "callLogs";

    /**
     * Loads each listed icon resource and tints it gray2 through highlight.
     */
    private void changeImageColor() {
        highlight(R.mipmap.call_menu_contact);
        highlight(R.mipmap.call_menu1);
        highlight(R.mipmap.call_menu4);
        highlight(R.mipmap.menu_unpressed2);
    }

    /**
     * Looks up the child ToolbarFragment in the frag_toolBar container and sets its header; it
     * does nothing when that fragment is absent.
     */
    private void setUpToolBar(String header) {
        fragToolBar = (ToolbarFragment) getChildFragmentManager().findFragmentById(R.id.frag_toolBar);

        if (fragToolBar != null) {
            fragToolBar.setUpToolBar(header, true, false, false, false,
                    false, false);

        }
    }

    /**
     * Page order sets the tab order: all, incoming, outgoing, missed. The icons, titles and the
     * onPageSelected switch all assume this order, so adding or reordering pages means changing
     * all of them.
     */
    private void updateViewPagerView() {

        List<Fragment> fragments = new ArrayList<Fragment>();
        FragCallLog frag1 = new FragCallLog();
        Bundle bundle = new Bundle();
        bundle.putString("type", "all");
        bundle.putString("viewFor", mViewFor);
        frag1.setArguments(bundle);
        FragCallLog frag2 = new FragCallLog();
        Bundle bundle2 = new Bundle();
        // "incomming" is spelled as FragCallLog compares it.
        bundle2.putString("type", "incomming");
        bundle2.putString("viewFor", mViewFor);
        frag2.setArguments(bundle2);
        FragCallLog frag3 = new FragCallLog();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "outgoing");
        bundle3.putString("viewFor", mViewFor);
        frag3.setArguments(bundle3);


        FragCallLog frag4 = new FragCallLog();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "missed");
        bundle4.putString("viewFor", mViewFor);

        frag4.setArguments(bundle4);


        fragments.add(frag1);
        fragments.add(frag2);
        fragments.add(frag3);
        fragments.add(frag4);

        mPagerAdapter = new FragViewPagerAdapter2(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter so the tabs are created from the four pages, making getTabAt(0..3)
        // below non-null.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.getTabAt(0).setIcon(R.mipmap.call_menu1);
        mTabLayout.getTabAt(1).setIcon(R.mipmap.call_menu2);
        mTabLayout.getTabAt(2).setIcon(R.mipmap.call_menu3);
        mTabLayout.getTabAt(3).setIcon(R.mipmap.call_menu4);

        mViewPager.addOnPageChangeListener(onViewPageChange);


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                try {
                    // Wrapped because a tab without an icon returns null here.
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                try {
                    final int selectedPos = tab.getPosition();
                    System.out.println("" + selectedPos);
                    int tabIconColor = ContextCompat.getColor(getActivity(), R.color.gray2);

                    tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first page shows all calls, so the title starts with it.
        setUpToolBar(getString(R.string.all_calls));

        changeImageColor();
        mTabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbar));

        // Tab 0 is already selected before the tab listener is added, so it gets its white tint
        // here directly.
        mTabLayout.getTabAt(0).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints the drawable loaded for the given resource with gray2 using SRC_IN, which keeps the
     * icon's shape and replaces its colour.
     */
    public void highlight(int icon_id) {
        Drawable myIcon = ContextCompat.getDrawable(getActivity(), icon_id);
        int col = ContextCompat.getColor(getActivity(), R.color.gray2);
        myIcon.setColorFilter(col, PorterDuff.Mode.SRC_IN);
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
        switch (view.getId()) {
            // Opens the system dialer with no number filled in; the slide transition is set before
            // the launch.
            case R.id.ivDail:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.frag_call_main, container, false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("viewFor")) {
            mViewFor = bundle.getString("viewFor");
        }
        mViewPager = v.findViewById(R.id.pager);
        mTabLayout = v.findViewById(R.id.tabLayout);
        // The dial button is hidden but still wired to onClick, so making it visible is enough to
        // enable it.
        View mToolbar = v.findViewById(R.id.ivDail);
        mToolbar.setVisibility(View.GONE);
        mToolbar.setOnClickListener(this);

        // The pager's state is not restored from the parent's saved view state; the pages are
        // rebuilt by updateViewPagerView.
        mViewPager.setSaveFromParentEnabled(false);
        updateViewPagerView();

        return v;
    }

    public ViewPager.OnPageChangeListener onViewPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {


            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);

            switch (position) {
                case 0:
                    setUpToolBar(getString(R.string.all_calls));
                    break;
                case 1:
                    setUpToolBar(getString(R.string.incoming_calls));
                    break;
                case 2:
                    setUpToolBar(getString(R.string.outgoing_calls));
                    break;
                case 3:
                    setUpToolBar(getString(R.string.missed_calls));
                    break;
                case 4:
                    setUpToolBar(getString(R.string.contact_list));
                    break;

            }


        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };
}
