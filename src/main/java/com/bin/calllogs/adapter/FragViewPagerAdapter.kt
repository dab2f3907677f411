package com.bin.calllogs.adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragViewPagerAdapter(    fragment: Fragment,
                               private val myFragments: List<Fragment>
) :
    FragmentStateAdapter(fragment) {
    /**
     * Records fragments as they are created; getFragment returns null for positions not created
     * yet.
     */
    private val registeredFragments: MutableMap<Int, Fragment> = mutableMapOf()
    override fun createFragment(position: Int): Fragment {
        // Returns the same instance from myFragments every time rather than building a new one.
        val fragment = myFragments[position]
        registeredFragments[position] = fragment
        return fragment
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        println()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        println()
    }

    fun getFragment(position: Int): Fragment? {
        return registeredFragments[position]
    }

    override fun getItemCount(): Int {
        return myFragments.size
    }
}
