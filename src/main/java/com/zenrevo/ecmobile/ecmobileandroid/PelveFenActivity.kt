/*
 * Hosts the remote assistance screen by putting a CallsFragment in the content frame under a fixed
 * title string. It hides the keyboard on every back press and back-stack change, and sets the
 * toolbar title from the top fragment.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ActivityRemotecareBinding
import device.config.FragmentHelper
import it.abb.ekipconnect.R

@AndroidEntryPoint
class PelveFenActivity : Hilt_PelveFenActivity<ActivityRemotecareBinding>(), FragmentManager.OnBackStackChangedListener {
    override fun createBinding(inflater: LayoutInflater): ActivityRemotecareBinding {
        return ActivityRemotecareBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is needed for onBackStackChanged to run; without it the toolbar keeps
        // whatever title was last set.
        supportFragmentManager.addOnBackStackChangedListener(this)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        binding.toolbar.title = "Acme Remote Assistance"
        FragmentHelper.replaceFragmentNoAnim(this, CallsFragment(), R.id.contentFrameLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up is handled as a back press, so it pops the back stack or finishes, just as
                // the system back key does.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        super.onBackPressed()
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getTopBackStackFragment(this)
        // Uses the top NavigationFragment's title when it is non-empty. Any other fragment, or
        // none, brings back the fixed title set in onCreate.
        binding.toolbar.title = when (fragment) {
            is NavigationFragment<*> -> {
                if (fragment.title.isNotEmpty()) {
                    fragment.title
                } else {
                    "Acme Remote Assistance"
                }
            }
            else -> {
                "Acme Remote Assistance"
            }
        }
    }
}
