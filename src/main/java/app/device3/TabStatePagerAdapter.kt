/*
 * Feeds a pager from tabs registered with addTab, keeping fragments and titles in two parallel
 * lists indexed by position. As a FragmentStatePagerAdapter, it removes distant pages from the
 * manager after saving their state.
 */
package app.device3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A null manager throws NullPointerException here at construction.
 */
open class TabStatePagerAdapter(manager: FragmentManager?) : FragmentStatePagerAdapter(manager!!) {
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    /**
     * Keeps both lists the same length. The pager is not notified, so tabs added after attaching
     * need notifyDataSetChanged.
     */
    fun addTab(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(i: Int): CharSequence? {
        return titles[i]
    }
}
