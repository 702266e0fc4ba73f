/*
 * Hosts the app's main screen: a drawer menu, a fragment container that starts at HomeFragment,
 * and a toolbar icon that switches between hamburger and back arrow depending on the top of the
 * back stack. NFC tags arrive through foreground dispatch, which onResume sets up, then through
 * onNewIntent into the view model's device service; read results come back through NfcCallback,
 * are posted to the main thread, and on success open SMRDeviceActivity. Files opened into the app
 * are read in onStart, routed by extension to ImportHandler, copied into app storage and reported
 * through tracking and notifications. LiveData observers keep the profile header and the
 * notification badges current, and a one-time onboarding prompt runs on the first drawer open.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContentResolverCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.notifications.NotificationPullListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.profile.ProfileFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.darkmode.DarkModeAdapter
import app.ui.darkmode.DarkModeOption
import app.database.DatabaseProvider
import app.graph.GraphUser
import device.config.AuthManager
import device.config.DeviceFileManager
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nfc.NfcCallback
import app.device.contract.NotificationHelper.NfcScanState
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import app.util.encryptedPreferences
import app.util.getDarkMode
import app.util.setDarkMode
import app.ui.binding.MainActivityBinding
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<MainActivityBinding>(), NfcCallback, FragmentManager.OnBackStackChangedListener {

    /**
     * Activity-scoped view model that gives access to every service used here: tracking,
     * notifications, NFC device, location, account and connection.
     */
    private val viewModel: EpicViewModel by viewModels()

    /**
     * The navigation view listener.
     */
    private val clickListener = MainMenuClickListener()

    /**
     * Profile observer.
     */
    private val profileObserver = ProfileObserver()

    /**
     * Notification pull count observer.
     */
    private val notificationObserver = NotificationCountObserver()

    /**
     * Read in onDestroy. When true, the next destroy skips the connection-service disconnect and
     * resets the flag, so each set applies to one destroy only.
     */
    private var skipBleDisconnect = false

    /**
     * Non-null only while an onboarding prompt sequence is active. shouldShowOnboarding treats
     * null as "not showing", and onStop and endOnboarding set it back to null.
     */
    private var onboardingItems: MaterialTapTargetSequence? = null

    /**
     * Created on first access rather than at construction. The onboarding flag and the dark-mode
     * choice are read from and written to it.
     */
    private val preferences by lazy { encryptedPreferences() }

    private val importHandler by lazy { ImportHandler() }

    /**
     * Supplies the view binding that the `binding` property refers to throughout this activity.
     */
    override fun createBinding(inflater: LayoutInflater): MainActivityBinding {
        return MainActivityBinding.inflate(inflater)
    }

    /**
     * The dispatch PendingIntent built in onResume uses FLAG_ACTIVITY_SINGLE_TOP, so a tag scanned
     * while this activity is on top is delivered here instead of starting a new instance. It is
     * handed straight to the device service for parsing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.smrDeviceService.processNfcIntent(intent)
    }

    /**
     * Drawer toggle.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Notification pull badge.
     */
    private lateinit var notificationPullBadge: BadgeDrawable

    /**
     * Main menu badge.
     */
    private lateinit var mainBadge: BadgeDrawable

    // on create

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any fragment change, so onBackStackChanged keeps the drawer lock mode
        // and toolbar icon in step with every later change.
        supportFragmentManager.addOnBackStackChangedListener(this)
        val mainFragment = HomeFragment()
        // HomeFragment is the root content, and it is placed without an animation on every create.
        FragmentHelper.replaceFragmentNoAnim(this, mainFragment, R.id.mainFrameLayout)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        // At start the toolbar shows the drawer hamburger rather than an up arrow;
        // onBackStackChanged flips setDisplayHomeAsUpEnabled when a non-home fragment is on top.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        // All six menu rows share one listener, which dispatches on the clicked view's id.
        binding.containerMenuItemAbout.setOnClickListener(clickListener)
        binding.containerMenuItemNotifications.setOnClickListener(clickListener)
        binding.containerMenuItemIdeaTank.setOnClickListener(clickListener)
        binding.containerMenuItemContactUs.setOnClickListener(clickListener)
        binding.containerMenuItemDarkMode.setOnClickListener(clickListener)
        binding.containerMenuItemLogout.setOnClickListener(clickListener)
        // Tapping the drawer header is tracked, then opens the profile screen in the main frame.
        binding.navigationHeader.root.setOnClickListener {
            viewModel.appUsageTracker.trackEvent("main_menu", "tap", "profile")
            FragmentHelper.showFragment(this, ProfileFragment(), R.id.mainFrameLayout)
        }
        // Anonymous subclass used only to hook drawer opening, so the onboarding prompt can start
        // the first time the menu is shown.
        drawerToggle = object : ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // shouldShowOnboarding is false once onboardingItems is set, so opening the drawer
                // again while a sequence exists does not build a second one.
                if (shouldShowOnboarding()) {
                    val items = showOnboardingMenu()
                    if (items != null) {
                        lifecycleScope.launch {
                            // The prompt is shown 500 ms after the open callback. Because the work
                            // runs in lifecycleScope, it is cancelled if the activity is destroyed
                            // before that.
                            delay(500)
                            items.show()
                        }
                    }
                }
            }
        }
        // The toggle must be a drawer listener to animate its icon; syncState then matches the
        // icon to the drawer's current open or closed state.
        binding.drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        // Every location update reapplies the marketplace provider. When provider() returns null,
        // the literal "Undefined" is passed instead.
        viewModel.locationService.observeLocation().observe(this) {
            val city = viewModel.locationService.provider() ?: "Undefined"
            viewModel.marketplaceService.applyProvider(city, viewModel.locationService)
        }

        // Initialize the badges.
        notificationPullBadge = BadgeDrawable.create(this).apply { setBadgeGravity(BadgeDrawable.TOP_START) }
        // Two badges: one on the notifications menu row and one on the toolbar home icon. They are
        // created before the count observer is registered on the next lines, because that observer
        // reads these lateinit fields.
        mainBadge = BadgeDrawable.create(this).apply { setBadgeGravity(BadgeDrawable.TOP_END) }

        //Initialize the LiveData observers.
        viewModel.accountService.result.observe(this, profileObserver)
        // NotificationCountObserver attaches or detaches both badges on every count emission.
        viewModel.notificationPullService.count.observe(this, notificationObserver)
        // Binds the Bluetooth and description services for the whole process.
        viewModel.connectionService.stopService(viewModel.xmlService, applicationContext)
    }


    // activity result

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request code 1007 clears the whole back stack whatever the resultCode;
        // every other code goes to super so fragments still receive their results.
        if (1007 == requestCode) {
            FragmentHelper.clearBackStack(this)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // back pressed

    override fun onBackPressed() {
        // The keyboard is hidden first. If the drawer is open, the back press only closes it and
        // goes no further.
        FragmentHelper.hideKeyboard(this)
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
            return
        }
        // The top back-stack fragment decides the behaviour. HomeFragment and OTARecoverFragment
        // ask for confirmation only when this activity is the task root, since leaving them there
        // ends the task; otherwise back goes straight through.
        val fragment: Fragment? = FragmentHelper.getTopBackStackFragment(this)
        when(fragment){
            is HomeFragment -> if (isTaskRoot) {
                // The positive lambda performs the real back press; passing null for the negative
                // action lets "no" simply close the dialog.
                DialogHelper.showYesNoDialog(
                    this, getString(R.string.notification_app_close_title), getString(R.string.notification_app_close_description),
                    { super.onBackPressed() }, null
                )
            } else {
                super.onBackPressed()
            }
            is OTARecoverFragment -> if (isTaskRoot) {
                // Same pattern as the home case, but with abort and cancel labels for leaving OTA
                // recovery.
                DialogHelper.showConfirmDialog(
                    this,
                    getString(R.string.notification_ota_recover_abort_title),
                    getString(R.string.notification_ota_recover_abort_description),
                    getString(R.string.button_abort),
                    getString(R.string.button_cancel),
                    { super.onBackPressed() }, null
                )
            } else {
                super.onBackPressed()
            }
            else -> super.onBackPressed()
        }
    }

    // on destroy

    override fun onDestroy() {
        // Disconnects the device connection on destroy unless skipBleDisconnect was set, in which
        // case only the flag is cleared.
        if (skipBleDisconnect)
            skipBleDisconnect = false
        else
            viewModel.connectionService.service?.disconnectFromService()
        // Detaches every observer this activity added to the profile result.
        viewModel.accountService.result.removeObservers(this)
        viewModel.notificationPullService.count.observe(this, notificationObserver)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 344, an empty grantResults (an interrupted request) counts as denied,
        // as does a denial of the first permission. Either way a short success or error
        // notification is shown.
        if (344 == requestCode) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            viewModel.notificationService.showNotification(
                this,
                if (granted) NotificationStyle.SUCCESS else NotificationStyle.ERROR,
                if (granted) R.string.toast_permission_external_storage_success else R.string.toast_permission_external_storage_denied,
                NotificationDuration.SHORT
            )
        }
        // Only the low 8 bits are compared, so any request code whose low byte is 254 matches. For
        // example, 0x100FE and 0xff gives 0xFE, which is 254.
        if ((requestCode and 0xff) == 254) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // The broadcast is limited to this app's package. It carries the requested permission
            // array and a single flag taken from the first result only.
            Intent("ACTION_LOCATION_PERMITTED").setPackage(packageName)
                .putExtra("PERMISSION", permissions)
                .putExtra("PERMISSION_RESULT", granted)
                .also { sendBroadcast(it) }
        }
    }

    // on resume

    override fun onResume() {
        // Re-arms NFC foreground dispatch on every resume, so tags discovered while this screen is
        // visible come to this activity.
        super.onResume()
        // Matches plain tag-discovered intents that carry the default category.
        val filter = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        viewModel.smrDeviceService.setIntentFilters(arrayOf(filter))
        // The target is this activity with SINGLE_TOP, so tags land in onNewIntent. From Android
        // 12 a mutability flag is required, and the NFC system fills tag extras into the intent,
        // hence FLAG_MUTABLE.
        PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0).also {
            viewModel.smrDeviceService.startForegroundDispatch(this, it)
        }
        // Makes this activity the NfcCallback receiver, so the read, auth and write results below
        // arrive here.
        viewModel.smrDeviceService.setDelegate(this)
    }

    // on start

    override fun onStart() {
        super.onStart()
        // Imports run only when the launch intent has both a scheme and data. The intent is
        // cleared afterwards even if the name could not be read or the extension is unknown, so a
        // later onStart, for example after returning from another screen, does not import the same
        // file again.
        this.intent?.let { intent ->
            intent.scheme?.let { _ ->
                intent.data?.let { intentData ->
                    readFileNameAndExtension(intentData)?.let { (name, extension) ->
                        handleFileImport(intentData, name, extension)
                    }
                    clearIntentData()
                }
            }
        }
    }

    /**
     * Empties extras, action, data and flags on the stored intent, so the onStart check finds no
     * scheme or data next time.
     */
    private fun clearIntentData() {
        this.intent.replaceExtras(Bundle())
        this.intent.action = ""
        this.intent.data = null
        this.intent.flags = 0
    }

    /**
     * Asks the content provider for the display name and keeps only the text after the last '/'.
     * The extension keeps its dot: "logs/cfg.smr" gives ("cfg.smr", ".smr"), and "a.tar.gz" gives
     * ".gz". A name without a dot, or an empty cursor, yields null and no import.
     */
    private fun readFileNameAndExtension(intentData: Uri): Pair<String, String>? =
        ContentResolverCompat.query(contentResolver, intentData, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                val name = cursor.getString(0).substringAfterLast('/')
                val extensionIdx = name.lastIndexOf('.')
                if (extensionIdx >= 0) {
                    Pair(name, name.substring(extensionIdx))
                } else null
            } else null
        }

    /**
     * Routes by exact, case-sensitive extension, so ".SMR" falls to the null branch. ".gbl" only
     * opens a type-choice dialog; its copy happens later in FirmwareImportListener. The other
     * three cases copy at once and then track and notify.
     */
    private fun handleFileImport(intentData: Uri, name: String, extension: String): Unit? =
        when (extension) {
            ".abb" -> importHandler.importDatalogger(this, name, intentData)
                ?.let { (event, style, messageRes) ->
                    viewModel.appUsageTracker.trackEvent("app", "abb_datalogger_import", event)
                    viewModel.notificationService.showNotification(this, style, messageRes, NotificationDuration.SHORT) }
            ".enc" -> importHandler.importGeneric(this, name, intentData)
                ?.let { (trackObj, notification) ->
                    val (group, event) = trackObj
                    // Destructured from importGeneric: group is the name-based kind and event is
                    // "success" or "error".
                    viewModel.appUsageTracker.trackEvent(group, "import", event)
                    val (style, messageRes) = notification
                    viewModel.notificationService.showNotification(this, style, messageRes, NotificationDuration.SHORT)
                }
            ".gbl" -> importHandler.showFirmwareImportDialog(this, name, intentData)
            ".smr" -> importHandler.importSmrConfiguration(this, name, intentData)
                ?.let { (event, style, messageRes) ->
                    viewModel.appUsageTracker.trackEvent("app", "smr_configuration_import", event)
                    viewModel.notificationService.showNotification(this, style, messageRes, NotificationDuration.SHORT) }
            else -> null
        }

    // on stop

    override fun onStop() {
        // Leaving the screen mid-onboarding tears down the prompts and ends without persisting, so
        // the prompt appears again on the next drawer open. Ending also unlocks the drawer, which
        // lockDrawer had held open.
        onboardingItems?.let { items ->
            items.finish()
            items.dismiss()
            endOnboarding(false)
        }
        super.onStop()
    }

    // back stack changed

    override fun onBackStackChanged() {
        // A null top fragment or HomeFragment means the root screen, which shows the hamburger and
        // a usable drawer. Any other fragment locks the drawer closed and shows a back arrow.
        val fragment = FragmentHelper.getTopBackStackFragment(this)
        val showHamburger: Boolean
        if (fragment == null || fragment is HomeFragment) {
            // Show main menu.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            showHamburger = true
        } else {
            // Show back button.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            showHamburger = false
        }
        drawerToggle.isDrawerIndicatorEnabled = showHamburger
        if (showHamburger) {
            // Removing the custom listener restores the toggle's own open/close handling;
            // syncState then redraws the hamburger.
            drawerToggle.setToolbarNavigationClickListener(null)
            drawerToggle.syncState()
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false)
            }
        } else {
            // In back-arrow mode, tapping the navigation icon runs the same logic as the system
            // back button.
            drawerToggle.setToolbarNavigationClickListener{ onBackPressed() }
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
            // Only NavigationFragment supplies a title; for other fragments the toolbar keeps
            // whatever title it last had.
            if (fragment is NavigationFragment<*>) {
                binding.toolbar.title = fragment.title
            }
        }
    }



    // nfc read result

    override fun onNfcReadResult(result: Int) {
        // The scan is cancelled and the device name captured on the calling thread. UI work is
        // then posted to the main looper, since the callback thread is not assumed to be the main
        // one.
        viewModel.smrDeviceService.cancelScan()
        val source = viewModel.smrDeviceService.currentDevice.name
        // switch to main thread
        Handler(Looper.getMainLooper()).post { handleNfcResult(result, source) }
    }

    // nfc auth result

    override fun onNfcAuthResult(result: Int){
    }

    // nfc write result

    override fun onNfcWriteResult(result: Int){
        // A write result only stops scanning; no state or notification is shown here.
        viewModel.smrDeviceService.cancelScan()
    }

    /**
     * Results 6, 7 and 13 set an error NFC state and 8 sets success, each with its own tracked
     * reason; the event group falls back to "smr" when there is no device name. Any other code
     * changes no state, but the dismissal in `also` still runs.
     */
    private fun handleNfcResult(result: Int, source: String?) = when (result) {
        6 -> {
            viewModel.appUsageTracker.trackEvent(source ?: "smr", "nfc_tag_read", "failed_smr_home_button_not_pressed")
            viewModel.notificationService.updateNfcState(
                NfcScanState.ERROR,
                getString(R.string.notification_nfc_read_disabled_title),
                getString(R.string.notification_nfc_read_disabled_description))
        }
        7 -> {
            viewModel.appUsageTracker.trackEvent(source ?: "smr", "nfc_tag_read", "failed_connection")
            viewModel.notificationService.updateNfcState(
                NfcScanState.ERROR,
                getString(R.string.notification_nfc_read_error_title),
                getString(R.string.notification_nfc_read_error_description))
        }
        8 -> {
            viewModel.appUsageTracker.trackEvent(source ?: "smr", "nfc_tag_read", "success")
            viewModel.notificationService.updateNfcState(
                NfcScanState.SUCCESS,
                getString(R.string.notification_nfc_read_success_title),
                getString(R.string.notification_nfc_read_success_description))
            // After a successful read the device service state is reset, ready for the next scan.
            viewModel.smrDeviceService.resetState()
        }
        13 -> {
            viewModel.appUsageTracker.trackEvent(source ?: "smr", "nfc_tag_read", "failed_tag_too_far")
            viewModel.notificationService.updateNfcState(
                NfcScanState.ERROR,
                getString(R.string.notification_nfc_read_notag_title),
                getString(R.string.notification_nfc_read_notag_description)
            )
        }
        else -> Unit
    }.also {
        // Every result ends by dismissing the NFC notification after a very short delay. On
        // success, its completion clears the back stack and then opens the device screen.
        viewModel.notificationService.dismissNotification(NotificationDuration.VERY_SHORT) {
            if (result == 8) {
                // REORDER_TO_FRONT brings an existing SMRDeviceActivity forward instead of
                // stacking a second instance.
                Intent(this, SMRDeviceActivity::class.java)
                    .setPackage(packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .also {
                        FragmentHelper.clearBackStack(this)
                        startActivity(it)
                    }
            }
        }
    }

    /**
     * Lock the drawer.
     */
    protected fun lockDrawer(){
        // LOCKED_OPEN keeps the drawer visible while the onboarding prompt points at a menu row;
        // endOnboarding unlocks it again.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
    }

    /**
     * Set the drawer mode.
     * @param locked Bool; true if locked.
     */
    fun setDrawerLocked(locked: Boolean) {
        // Unlike lockDrawer, locking here means locked closed, which suits screens that must not
        // open the menu.
        binding.drawerLayout.setDrawerLockMode(if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    //// onboarding

    protected fun showOnboardingMenu(): MaterialTapTargetSequence? {
        // Locks the drawer open, then builds a one-step sequence aimed at the idea-tank menu row.
        // Finishing the sequence calls endOnboarding(true), which stores the flag so it never
        // shows again.
        lockDrawer()
        return DialogHelper.buildActivityItems(
            this, listOf(
                Triple(R.id.ideaTankMenuItem, getString(R.string.onboarding_ideatank_title), getString(R.string.onboarding_ideatank_message))
            ),
            RectanglePromptBackground(), RectanglePromptFocal(),
            { endOnboarding(true) }).also { items ->
            onboardingItems = items
        }
    }

    /**
     * The preference defaults to true, so a fresh install shows the onboarding until a sequence
     * completes.
     */
    protected fun shouldShowOnboarding() = null == onboardingItems && preferences.getBoolean("isOnboardingMainMenuActive", true)

    protected fun endOnboarding(persist: Boolean) {
        // The flag is written only when the sequence completes; the onStop path passes false and
        // leaves it set.
        if (persist) preferences.edit().putBoolean("isOnboardingMainMenuActive", false).apply()
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        onboardingItems = null
    }



    //// main menu click listener


    /**
     * Main menu click listener.
     */
    private inner class MainMenuClickListener : View.OnClickListener {
        /**
         * A null view or an unlisted id does nothing.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.container_menu_item_about -> showAboutFragment()
                R.id.container_menu_item_contact_us -> contactUs()
                R.id.container_menu_item_dark_mode -> showDarkModeDialog()
                R.id.container_menu_item_idea_tank -> openIdeaTank()
                R.id.container_menu_item_logout -> logout()
                R.id.container_menu_item_notifications -> showNotifications()
            }
        }

        /**
         * Show about fragment.
         */
        private fun showAboutFragment() {
            viewModel.appUsageTracker.trackEvent("main_menu", "tap", "about")
            FragmentHelper.showFragmentFromRight(
                this@MainActivity, AboutFragment(), R.id.mainFrameLayout
            )
        }

        /**
         * Contact us.
         */
        private fun contactUs() {
            viewModel.appUsageTracker.trackEvent("main_menu", "tap", "contact_us")
            // The "message/rfc822" type limits the chooser to email apps. If none can take it,
            // ActivityNotFoundException is caught and a toast is shown instead.
            try {
                startActivity(Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType("message/rfc822")
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(getString(R.string.contact_us_email_address)))
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_email_subject)),
                    getString(R.string.role_request_button_send)
                ))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this@MainActivity, getString(R.string.toast_role_request_no_mail_client), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Show choose dark mode dialog.
         */
        private fun showDarkModeDialog() {
            // The stored mode is mapped to a row index for preselection. The dialog cannot be
            // cancelled from outside, so only OK or Cancel close it, and both go to the shared
            // confirm listener.
            val mode = DarkModeOption.indexOfValue(preferences.getDarkMode())
            AlertDialog.Builder(this@MainActivity, R.style.AlertDialogTheme)
                .setCancelable(false)
                .setTitle(R.string.dark_mode_choose)
                .setSingleChoiceItems(darkModeAdapter, mode, darkModeClickListener)
                .setPositiveButton(R.string.action_cta_ok, darkModeConfirmListener)
                .setNegativeButton(R.string.action_cta_cancel, darkModeConfirmListener)
                .show()
        }

        /**
         * Open the idea tank site in a custom tab.
         */
        private fun openIdeaTank() {
            // Tracked first, then the idea site is opened in a Custom Tab rather than inside the
            // app.
            viewModel.appUsageTracker.trackEvent("main_menu", "tap", "idea_tank")
            val url = "https://ideas.example/?openModal=true&sourceId=1&productId=1&productVersionId=2"
            CustomTabsIntent.Builder().build().launchUrl(this@MainActivity, Uri.parse(url))
        }

        /**
         * Log out the current user.
         */
        private fun logout() {
            // The dialog's positive lambda performs the logout. runBlocking on IO blocks the
            // caller until all three tables are cleared, so the wipe finishes before auth is reset
            // and the sign-in screen starts.
            DialogHelper.showConfirmDialog(
                this@MainActivity,
                getString(R.string.dialog_logout_title),
                getString(R.string.dialog_logout_message),
                getString(R.string.button_logout),
                getString(R.string.button_cancel), {
                    // clear local database
                    runBlocking(Dispatchers.IO) {
                        with(DatabaseProvider.database) {
                            notificationPullDao().deleteAll()
                            extendedWarrantyDao().clearAll()
                            testReportDao().clearAll()
                        }
                    }
                    AuthManager.initialize(this@MainActivity)
                    viewModel.appUsageTracker.trackEvent("main_menu", "tap", "logout")
                    // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so
                    // back cannot return to the signed-in screens. The "logout" extra tells the
                    // sign-in screen why it was opened.
                    Intent(this@MainActivity, SSOAuthActivity::class.java)
                        .setPackage(this@MainActivity.packageName)
                        .putExtra("logout", "true")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .also { this@MainActivity.startActivity(it) }
                }
            ) { /* nothing to do */ }
        }

        /**
         * Show notifications.
         */
        private fun showNotifications() {
            // Tracked, then the notification list slides in from the right over the main frame.
            viewModel.appUsageTracker.trackEvent("main_menu", "tap", "notifications")
            FragmentHelper.showFragmentFromRight(
                this@MainActivity, NotificationPullListFragment(), R.id.mainFrameLayout
            )
        }

    }

    /**
     * This will update the user info.
     */
    private inner class ProfileObserver : Observer<GraphUser?> {
        /**
         * Runs on every emission, including null; each one calls start() on the pull service
         * again.
         */
        override fun onChanged(profile: GraphUser?) {
            // Start notification pull service.
            viewModel.notificationPullService.start()

            // With a null profile, the header name is cleared and the initials fall back to an
            // empty string.
            binding.navigationHeader.run {
                // Update profile bar.
                profileTextView.text = profile?.displayName
                profileAcronymTextView.text = profile?.getInitials() ?: ""

                // Update profile picture.
                if (profile?.image != null) {
                    profileImageView.setImageBitmap(profile.image)
                    profileImageView.visibility = View.VISIBLE
                    profileAcronymTextView.visibility = View.GONE
                } else {
                    profileImageView.setImageDrawable(null)
                    profileImageView.visibility = View.GONE
                    profileAcronymTextView.visibility = View.VISIBLE
                }
            }

            // Get own devices.
            lifecycleScope.launch(Dispatchers.IO) {
                // Device scanning runs off the main thread and only for a signed-in profile. It
                // passes a one-item list with the cache id, or null when the profile has no cache.
                if (null != profile) {
                    viewModel.notificationPullService.scanDevices(this@MainActivity, profile.cache?.let { listOf(it.id) })
                }
            }
        }
    }

    // dark mode adapter

    private val darkModeAdapter: DarkModeAdapter by lazy { DarkModeAdapter(this) }
    private val darkModeClickListener: DarkModeSelectionListener by lazy { DarkModeSelectionListener() }
    private inner class DarkModeSelectionListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Assumes row positions follow DarkModeOption.values() order, the same order that
            // indexOfValue relies on when preselecting.
            val item = DarkModeOption.values()[which]
            darkModeAdapter.setSelectedOption(item)
            darkModeConfirmListener.selectedMode = item
        }
    }
    /**
     * Created once, starting from the stored mode. After that, selectedMode changes only when a
     * row is tapped, so it holds the last tapped option across dialogs.
     */
    private val darkModeConfirmListener: DarkModeConfirmListener by lazy { DarkModeConfirmListener(DarkModeOption.fromValue(preferences.getDarkMode())) }
    private inner class DarkModeConfirmListener(
        var selectedMode: DarkModeOption
    ): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Only OK stores the choice and applies it app-wide through AppCompat's default night
            // mode; Cancel leaves both untouched.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                preferences.setDarkMode(selectedMode.value)
                AppCompatDelegate.setDefaultNightMode(selectedMode.uiMode)
            }
        }
    }


    companion object {

        /**
         * Dialog labels for .gbl imports; position 0 to 3 maps to the folder names in
         * FirmwareImportListener.optionType.
         */
        private val firmwareImportOptions = arrayOf(
            "Dongle App",
            "Dongle Stack",
            "Integrated App",
            "Integrated Stack"
        )

    }

    /**
     * Each import opens the URI's input stream and passes it to DeviceFileManager.copyStream under
     * a category name. Any exception, including a null stream hitting `!!`, becomes false, which
     * yields the error outcome.
     */
    private inner class ImportHandler {

        /**
         * Returns (tracking event, notification style, message resource) for handleFileImport to
         * destructure.
         */
        fun importDatalogger(ctx: Context, name: String, intentData: Uri): Triple<String, NotificationStyle, Int> {
            val copied = try {
                contentResolver.openInputStream(intentData)!!.use { inputStream ->
                    DeviceFileManager.copyStream(ctx, inputStream, name, "datalogger")
                }
            } catch (e: Exception) { false }
            return if (copied)
                Triple("success", NotificationStyle.SUCCESS, R.string.toast_firmware_import_success)
            else Triple("error", NotificationStyle.ERROR, R.string.toast_firmware_import_not_valid)
        }

        fun importGeneric(ctx: Context, name: String, intentData: Uri): Pair<Pair<String, String>, Pair<NotificationStyle, Int>> {
            val successMessage = R.string.toast_generic_import_success
            val errorMessage = R.string.toast_generic_import_not_valid
            // Chosen by case-insensitive name prefix: "Report_01.enc" gives ("report", "reports"),
            // "M4M.enc" gives the m4m pair, and any other name gives the third pair.
            val (event, stem) = when {
                name.startsWith("report", ignoreCase = true) -> "report" to "reports"
                name.startsWith("m4m", ignoreCase = true) -> "m4m_configuration" to "m4m_configuration"
                else -> "ekip_configuration" to "ekip_configuration"
            }
            val copied = try {
                contentResolver.openInputStream(intentData)!!.use { inputStream ->
                    DeviceFileManager.copyStream(ctx, inputStream, name, stem)
                }
            } catch (e: Exception) { false }
            return if (copied)
                // `to` groups from the left, so this builds Pair(Pair(event, "success"),
                // Pair(style, message)), which is the nested shape handleFileImport destructures.
                event to "success" to (NotificationStyle.SUCCESS to successMessage)
            else event to "error" to (NotificationStyle.ERROR to errorMessage)
        }

        fun showFirmwareImportDialog(ctx: Context, name: String, intentData: Uri) {
            // No row is preselected (-1). Nothing is copied until a row is tapped, and the
            // listener dismisses the dialog itself.
            AlertDialog.Builder(ctx, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.notification_firmware_import_title))
                .setSingleChoiceItems(firmwareImportOptions, -1, FirmwareImportListener(name, intentData))
                .create()
                .show()
        }

        /**
         * Same copy pattern under "smr_configuration"; it reuses the firmware toast strings for
         * both outcomes.
         */
        fun importSmrConfiguration(ctx: Context, name: String, intentData: Uri): Triple<String, NotificationStyle, Int>? {
            val copied = try {
                contentResolver.openInputStream(intentData)!!.use { inputStream ->
                    DeviceFileManager.copyStream(ctx, inputStream, name, "smr_configuration")
                }
            } catch (e: Exception) { false }
            return if (copied)
                Triple("success", NotificationStyle.SUCCESS, R.string.toast_firmware_import_success)
            else Triple("error", NotificationStyle.ERROR, R.string.toast_firmware_import_not_valid)
        }



    }

    private inner class FirmwareImportListener(
        val name: String,
        val intentData: Uri
    ) : DialogInterface.OnClickListener {
        /**
         * Writes the file under the original display name into a private app directory named after
         * the chosen type, replacing any file with that name. copyTo returns a byte count of zero
         * or more, so success comes down to no exception being thrown.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            val type = optionType(which)
            val copied = try {
                contentResolver.openInputStream(intentData)!!.use { inputStream ->
                    // Into the getDir folder where the update screens list imported firmware.
                    java.io.File(getDir(type, Context.MODE_PRIVATE), name).outputStream().use { inputStream.copyTo(it) } >= 0
                }
            } catch (e: Exception) { false }
            val (result, notification, successMessage) =
                if (copied)
                    Triple("success", NotificationStyle.SUCCESS, R.string.toast_firmware_import_success)
                else Triple("failed", NotificationStyle.ERROR, R.string.toast_firmware_import_not_valid)
            // Type names already use underscores, so "ota_dongle_app" becomes the event
            // "ota_dongle_app_import".
            viewModel.appUsageTracker.trackEvent("app", type.replace(" ", "_") + "_import", result)
            viewModel.notificationService.showNotification(this@MainActivity, notification, successMessage, NotificationDuration.SHORT)
            // Clears the launch intent and closes the dialog once the outcome has been reported.
            clearIntentData()
            dialog.dismiss()
        }

        /**
         * Positions 0 to 3 follow firmwareImportOptions order; any other position falls back to
         * "ota".
         */
        private fun optionType(option: Int): String = when(option) {
            0 -> "ota_dongle_app"
            1 -> "ota_dongle_stack"
            2 -> "ota_integrated_app"
            3 -> "ota_integrated_stack"
            else -> "ota"
        }
    }

    private inner class NotificationCountObserver : Observer<Int?> {

        /**
         * The suppression covers BadgeUtils attach and detach, which Material marks as an
         * experimental API.
         */
        @SuppressLint("UnsafeOptInUsageError")
        override fun onChanged(count: Int?) {
            // A positive count shows the number on the menu row and puts a badge on the toolbar
            // home icon; null or zero resets the number and removes both.
            if (null != count && 0 < count) {
                notificationPullBadge.setNumber(count)

                notificationPullBadge.setNumber(count)
                BadgeUtils.attachBadgeDrawable(notificationPullBadge, binding.menuItemNotifications)
                // mainBadge is never given a number, so on the toolbar home icon it appears as a
                // plain marker.
                BadgeUtils.attachBadgeDrawable(mainBadge, binding.toolbar, android.R.id.home)

            } else {
                notificationPullBadge.setNumber(0)
                BadgeUtils.detachBadgeDrawable(notificationPullBadge, binding.menuItemNotifications)
                BadgeUtils.detachBadgeDrawable(mainBadge, binding.toolbar, android.R.id.home)
            }
        }
    }
}
