/*
 * Wraps FragmentManager calls that add, replace and remove fragments, and that read or pop the
 * activity's back stack. The two show methods tag each fragment, and name its back-stack entry,
 * with the class's canonical name. getTopBackStackFragment relies on that name later. The helpers
 * that take a nullable activity do nothing, or return null, when it is null.
 */
package device.config

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import it.abb.ekipconnect.R

object FragmentHelper {
    fun showFragment(activity: FragmentActivity, fragment: Fragment, container: Int, force: Boolean = false) {
        val fm: FragmentManager = activity.supportFragmentManager
        val tag: String? = fragment.javaClass.getCanonicalName()
        // A fragment whose class tag is already present is skipped unless force is true. For
        // example, showing the same fragment class twice adds it only once.
        if (force || fm.findFragmentByTag(tag)==null) {
            val ft = fm.beginTransaction()
            ft.setCustomAnimations(
                R.animator.enter_from_bottom,
                R.animator.exit_from_bottom,
                R.animator.enter_from_bottom,
                R.animator.exit_from_bottom
            )
            // add keeps the fragments already in the container underneath the new one. The last
            // two animators play when this entry is popped.
            ft.add(container, fragment, tag)
            // Naming the entry with the tag lets getTopBackStackFragment find this fragment from
            // the top entry.
            ft.addToBackStack(tag)
            ft.commit()
        }
    }

    fun showFragmentFromRight(activity: FragmentActivity, fragment: Fragment, container: Int, force: Boolean = false) {
        val tag: String? = fragment.javaClass.getCanonicalName()
        val fm: FragmentManager = activity.supportFragmentManager
        // Same duplicate check as showFragment; only the slide direction differs.
        if (force || fm.findFragmentByTag(tag)==null) {
            val ft = fm.beginTransaction()
            ft.setCustomAnimations(
                R.animator.enter_from_right,
                R.animator.exit_from_right,
                R.animator.enter_from_right,
                R.animator.exit_from_right
            )
            ft.add(container, fragment, tag)
            ft.addToBackStack(tag)
            ft.commit()
        }
    }

    fun createFragmentContainer(context: Context?, fragmentManager: FragmentManager, container: LinearLayout, fragment: Fragment): LinearLayout {
        val child = LinearLayout(context)
        // A generated id gives each child its own container, so several fragments can stack
        // vertically inside one LinearLayout.
        child.setId(View.generateViewId())
        child.setOrientation(LinearLayout.VERTICAL)
        child.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.addView(child)
        // Not added to the back stack, so pressing back does not remove this fragment.
        fragmentManager
            .beginTransaction()
            .add(child.id, fragment, fragment.getTag())
            .commit()
        return child
    }

    fun getTopBackStackFragment(activity: FragmentActivity?): Fragment? {
        var fragment: Fragment? = null
        val fragmentManager = activity?.supportFragmentManager
        val backStackCount = fragmentManager?.backStackEntryCount ?: 0
        if (backStackCount > 0) {
            // The entry name matches a fragment tag only for entries added by showFragment or
            // showFragmentFromRight.
            val tag = fragmentManager?.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)?.name
            fragment = fragmentManager?.findFragmentByTag(tag)
        } else {
            // With an empty back stack, it looks for the fragment tagged with HomeFragment's
            // simple class name.
            fragment = fragmentManager?.findFragmentByTag(HomeFragment::class.java.getSimpleName())
        }
        return fragment
    }

    fun getLastAddedFragment(activity: FragmentActivity?): Fragment? {
        val fragmentManager = activity?.supportFragmentManager
        fragmentManager?.let {
            // Takes the last element of the manager's fragment list. Returns null when the
            // activity is null or no fragments are present.
            val size = fragmentManager.fragments.size
            if (size > 0) {
                return fragmentManager.fragments[size - 1]
            }
        }
        return null
    }

    fun hideKeyboard(activity: FragmentActivity?) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if(imm != null && imm.isAcceptingText()) {
            // Hides the keyboard from the focused view's window. Nothing is hidden unless the
            // input method is currently accepting text.
            imm.hideSoftInputFromWindow((activity?.getCurrentFocus())?.getWindowToken(), 0)
        }
    }

    fun popBackStackIfNeeded(activity: FragmentActivity?) {
        val fragmentManager = activity?.supportFragmentManager
        val backStackCount = fragmentManager?.backStackEntryCount ?: 0
        if (backStackCount > 0) {
            // Runs synchronously, so the fragment below is on top again when this returns.
            fragmentManager?.popBackStackImmediate()
        }
    }

    fun clearBackStack(activity: FragmentActivity?) {
        if(activity != null){
            val fragmentManager = activity.supportFragmentManager
            // The range is fixed from the count at loop start. Each pop is inclusive, so it also
            // removes every entry above that id.
            for (i in 0..<fragmentManager.getBackStackEntryCount()) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    fun removeFragment(activity: FragmentActivity?, fragment: Fragment?) {
        if(activity != null) {
            val fragmentManager = activity.supportFragmentManager
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            // fragment must be non-null whenever activity is; the !! throws otherwise.
            transaction.remove(fragment!!)
            transaction.hide(fragment)
            transaction.commit()
        }
    }

    fun replaceFragmentNoAnim(activity: FragmentActivity, fragment: Fragment, container: Int) {
        val tag: String? = fragment.javaClass.getCanonicalName()
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        // replace removes every fragment in the container, adds no back-stack entry and plays no
        // animation.
        fragmentManager.beginTransaction()
            .replace(container, fragment, tag)
            .commit()
    }
}
