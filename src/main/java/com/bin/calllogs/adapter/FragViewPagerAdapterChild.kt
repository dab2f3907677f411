/*
 * Builds every ViewPager2 page fresh from its class through the no-arg constructor and attaches
 * the paired Bundle, which may be null and is the same object each time that position is
 * recreated.
 */
package com.bin.calllogs.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragViewPagerAdapterChild(    fragment: Fragment,
                                    private val fragmentClasses: List<Pair<Class<out Fragment>, Bundle?>>) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val (fragmentClass, bundle) = fragmentClasses[position]
        val fragment = fragmentClass.getDeclaredConstructor().newInstance()
        fragment.arguments = bundle
        return fragment

    }

    override fun getItemCount(): Int {
        return fragmentClasses.size
    }
}
