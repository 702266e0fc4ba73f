/*
 * Hosts the AR navigation graph and switches between an immersive fullscreen look and a normal
 * look based on the current destination. In onCreate, the activity inflates the layout, makes the
 * toolbar the action bar and binds it to the nav controller. The first read of navController also
 * registers the destination listener, which calls fullScreenModeStart or fullScreenModeStop on
 * each change. Both toolbar up clicks and the fallback navigate-up path go to onBackPressed. The
 * NavigationComponent methods pass straight to the controller.
 */
package com.zenrevo.libraries.xt.ar.ui.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.NavigationComponent
import com.zenrevo.libraries.xt.ar.databinding.ActivityXtArBinding
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleAppbarThemeId
import com.zenrevo.libraries.xt.ar.ui.getCustomStylePopupThemeId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel

internal class XtArActivity : AppCompatActivity(), NavigationComponent {

    companion object {
        /**
         * These destinations make the window immersive and give the toolbar its fullscreen overlay
         * styles. Every other destination restores the regular styles.
         */
        private val FULLSCREEN_DESTINATIONS = setOf(
            R.id.frag_scene_ar_live,
            R.id.frag_scene_ar_freeze,
            R.id.frag_player_video,
            R.id.frag_viewer_gallery
        )
    }

    private lateinit var binding: ActivityXtArBinding

    private val viewModel by viewModels<XtArViewModel>()

    /**
     * This is lazy because the fallback listener is declared further down, and a plain initializer
     * would run before that field is set and pass null. The toolbar treats frag_splash and
     * frag_check_resources as top-level, so it shows no up arrow on them.
     */
    private val appBarConfiguration by lazy {
        AppBarConfiguration.Builder(R.id.frag_splash, R.id.frag_check_resources)
            .setFallbackOnNavigateUpListener(listenerNavigationUpClickListener)
            .build()
    }

    private val listenerDestinationChanged = ListenerDestinationChanged()
    private val listenerNavigationUpClickListener = ListenerNavigationUpClickListener()

    /**
     * The first read happens in onCreate after setContentView, which has to come first because the
     * lookup searches the inflated layout for nav_host_fragment. The destination listener is
     * attached once, on that first read.
     */
    private val navController by lazy {
        Navigation.findNavController(this, R.id.nav_host_fragment).also {
            it.addOnDestinationChangedListener(listenerDestinationChanged)
        }
    }

    /**
     * Puts the toolbar popup theme and the toolbar context theme on the fullscreen overlay styles,
     * then hides the status and navigation bars. The sticky immersive flag lets a swipe show the
     * bars briefly without leaving the mode.
     */
    private fun fullScreenModeStart() {
        val context = binding.toolbar.context

        binding.toolbar.popupTheme = getCustomStyleAppbarThemeId(
            R.styleable.Theme_XtAr,
            R.styleable.Theme_XtAr_themeAppBarOverlayFullscreen
        )

        context.setTheme(
            context.getCustomStylePopupThemeId(
                R.styleable.Theme_XtAr,
                R.styleable.Theme_XtAr_themePopupOverlayFullscreen
            )
        )

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Mirrors fullScreenModeStart with the regular overlay styles and clears every system UI flag.
     */
    private fun fullScreenModeStop() {
        val context = binding.toolbar.context

        binding.toolbar.popupTheme = getCustomStyleAppbarThemeId(
            R.styleable.Theme_XtAr,
            R.styleable.Theme_XtAr_themeAppBarOverlay
        )

        context.setTheme(
            context.getCustomStylePopupThemeId(
                R.styleable.Theme_XtAr,
                R.styleable.Theme_XtAr_themePopupOverlay
            )
        )

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    override fun navigateTo(dest: NavDirections) {
        navController.navigate(dest)
    }


    override fun navigateUp() {
        navController.navigateUp()
    }

    override fun navigateTo(destinationId: Int) {
        navController.navigate(destinationId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // safe screen
        if (intent.getBooleanExtra("com.zenrevo.libraries.xt.ar.FLAG_SECURE_SCREEN", false))
            // Secure mode is turned on only when the launching intent sets this extra to true, and
            // a missing extra means off. It keeps the window out of screenshots and non-secure
            // displays.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )

        // ui
        binding = ActivityXtArBinding.inflate(layoutInflater)
        binding.also {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
            // This links the toolbar title and up arrow to the current destination, using the
            // top-level set from appBarConfiguration.
            NavigationUI.setupWithNavController(
                it.toolbar, navController, appBarConfiguration
            )
            // This must come after setupWithNavController, because it replaces the click listener
            // that call installs, so the up arrow runs onBackPressed instead of navigateUp.
            it.toolbar.setNavigationOnClickListener(listenerNavigationUpClickListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that was added when navController was first read.
        navController.removeOnDestinationChangedListener(listenerDestinationChanged)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the fullscreen flags when focus returns on a fullscreen destination. It only
        // starts the mode, and leaving it is left to the destination listener.
        val currentDestinationId = navController.currentDestination?.id
        if (hasFocus && currentDestinationId in FULLSCREEN_DESTINATIONS)
            fullScreenModeStart()
    }

    private inner class ObserverActivityTitle : Observer<CharSequence> {
        override fun onChanged(s: CharSequence?) {
            title = s
        }
    }

    /**
     * Both the toolbar click and the AppBarConfiguration fallback, which runs when navigateUp
     * cannot move up, go through onBackPressed, so up acts like back. onNavigateUp returns true to
     * mark the event handled.
     */
    private inner class ListenerNavigationUpClickListener : AppBarConfiguration.OnNavigateUpListener,
        View.OnClickListener {

        override fun onNavigateUp(): Boolean {
            onBackPressed()
            return true
        }

        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    private inner class ListenerDestinationChanged : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController, destination: NavDestination,
            arguments: Bundle?
        ) {
            // Runs on each destination change and picks start or stop purely from whether the id
            // is in FULLSCREEN_DESTINATIONS.
            if (destination.id in FULLSCREEN_DESTINATIONS)
                fullScreenModeStart()
            else
                fullScreenModeStop()
        }
    }
}
