/*
 * Pages a list of fragments in a ViewPager and returns the list's own fragment instances by
 * position. The page count follows the list size.
 */
package com.bin.calllogs.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragViewPagerAdapter2 extends FragmentStatePagerAdapter {
    private List<Fragment> myFragments;

    public FragViewPagerAdapter2(FragmentManager fragmentManager,List<Fragment> fragments) {
        super(fragmentManager);
        myFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return myFragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so
        // any change to the fragment list is shown.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }
}
