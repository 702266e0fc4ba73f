/*
 * Keeps pages in two parallel lists, where addPage appends a fragment and its title together so
 * index i gives both. Only the page on screen is resumed.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A null fragmentManager throws at construction because of the !! assertion.
 */
class TripPagerAdapter(fragmentManager: FragmentManager?) :
    FragmentPagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = fragments[position]

    fun addPage(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
