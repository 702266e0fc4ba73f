package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.u_2

/**
 * `!!` throws NullPointerException when fragmentManager is null.
 */
class TripPagerAdapter(fragmentManager: FragmentManager?) :
    u_2(fragmentManager!!, 1) {

    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    override fun c(): Int = fragments.size

    override fun e(position: Int): CharSequence = titles[position]

    override fun q(position: Int): Fragment = fragments[position]

    /**
     * Adding to both lists together keeps them the same length, so one position indexes both.
     */
    fun addPage(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
