/*
 * Serves a fixed list of fragment instances to ViewPager2, handing out each supplied instance only
 * the first time its position is created. A later request for that position, or a template already
 * added, gets a new instance built by reflection with a copied arguments Bundle, so every page
 * class needs a no-arg constructor. registeredFragments keeps the latest instance per position for
 * getFragment, which returns null until that page has been created.
 */
package com.bin.calllogs.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragViewPagerAdapter(    fragment: Fragment,
                               private val myFragments: List<Fragment>
) :
    FragmentStateAdapter(fragment) {
    private val registeredFragments: MutableMap<Int, Fragment> = mutableMapOf()
    override fun createFragment(position: Int): Fragment {
        // Uses the instance from myFragments the first time; later calls build a fresh instance of the same class.
        val template = myFragments[position]
        val fragment = if (registeredFragments.containsKey(position) || template.isAdded) {
            template.javaClass.getDeclaredConstructor().newInstance().apply { arguments = template.arguments?.let { Bundle(it) } }
        } else {
            template
        }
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
