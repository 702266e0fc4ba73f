/*
 * Builds the product assistance screen, which logs a screen view, sets its title and routes taps
 * on five controls through one shared listener. It shows the data viewer entry only when the
 * observed account result carries the data viewer feature flag. It also runs a guided tour of four
 * controls. isJobEnabled allows a tour only when none is active and a stored flag is still set,
 * and createJob disables three buttons and builds the tap-target sequence. endOnboarding
 * re-enables those buttons and clears the session, and it clears the flag only when the tour
 * completed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import app.graph.GraphUser
import app.ui.binding.ProductAssistanceBinding
import app.util.encryptedPreferences
import app.util.makeClickable
import app.util.setVisible
import device.config.FragmentHelper
import device.config.DialogHelper
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground
import it.abb.ekipconnect.R
import com.zenrevo.ecmobile.ecmobileandroid.PelveFenActivity
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment
import roles.FeatureFlag

/**
 * Fragment screen with different assistance related actions (remote assistance or open
 *  web contact center pages).
 */
@AndroidEntryPoint
class ProductAssistanceFragment : Hilt_ProductAssistanceFragment<ProductAssistanceBinding>() {

    /**
     * Non-null only while a tour is running. isJobEnabled reads it to refuse a second tour, and
     * onStop reads it to find a tour to tear down.
     */
    private var onboardingSession: MaterialTapTargetSequence? = null

    /**
     * One listener instance serves every tappable control and dispatches on the tapped view's id.
     */
    private val clickHandler = ClickHandler()

    /**
     * Shows or hides the data viewer entry from each account result, and is registered against the
     * view lifecycle in onCreateView.
     */
    private val dataViewerObserver = DataViewerObserver()

    /**
     * Lazy so requireContext runs at first use rather than at construction, when a fragment has no
     * context yet.
     */
    private val preferences by lazy { requireContext().encryptedPreferences() }

    /**
     * Scoped to the host activity, so its tracker and services are the instances the activity's
     * other fragments also get.
     */
    private val viewModel: EpicViewModel by activityViewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ProductAssistanceBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the base view or makeClickable yields null, the safe call skips all setup below and
        // null is returned.
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()?.apply {
            viewModel.appUsageTracker.logScreenView(
                "product_assistance",
                ProductAssistanceFragment::class.java.simpleName
            )

            setTitleRes(R.string.product_assistance_title)

            binding.pelveFenButton.setOnClickListener(clickHandler)
            binding.contactCenterButton.setOnClickListener(clickHandler)
            binding.btnAssistanceExtendedWarranty.setOnClickListener(clickHandler)

            binding.reportsMenuItem.setOnClickListener(clickHandler)

            binding.dataViewerMenuItem.setOnClickListener(clickHandler)

            binding.btnAssistanceExtendedWarranty.setVisible(true)
            // The entry starts hidden and appears only once the observer receives a user holding
            // DATA_VIEWER_ALLOW.
            binding.dataViewerMenuItem.setVisible(false)

            // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed and no
            // update reaches a released binding.
            viewModel.accountService.result.observe(viewLifecycleOwner, dataViewerObserver)
        }
    }

    override fun onDestroyView() {
        // Drops every observer registered on the account result under this view lifecycle before
        // the base class tears the view down.
        viewModel.accountService.result.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    /**
     * The stored flag defaults to true, so a first visit allows the tour; after a completed tour
     * it is false and this stays false.
     */
    override fun isJobEnabled(): Boolean {
        return onboardingSession == null
            && preferences.getBoolean("isOnboardingProductAssistanceActive", true)
    }

    override fun createJob(): MaterialTapTargetSequence {
        // Pelve-fen, contact center and reports stop reacting to taps while the tour runs, and
        // endOnboarding restores them.
        disableButtons()

        // Each Triple pairs a view id with that step's title and message. Steps follow the list
        // order: remote assistance, contact center, extended warranty, reports.
        val session = DialogHelper.buildFragmentItems(
            this,
            listOf(
                Triple(
                    R.id.pelveFenButton,
                    getString(R.string.onboarding_product_assistance_remote_assitance_title),
                    getString(R.string.onboarding_product_assistance_remote_assitance_message)
                ),
                Triple(
                    R.id.contactCenterButton,
                    getString(R.string.onboarding_product_assistance_contact_center_title),
                    getString(R.string.onboarding_product_assistance_contact_center_message)
                ),
                Triple(
                    R.id.btn_assistance_extended_warranty,
                    getString(R.string.onboarding_product_assistance_extended_warranty_title),
                    getString(R.string.onboarding_product_assistance_extended_warranty_message)
                ),
                Triple(
                    R.id.reportsMenuItem,
                    getString(R.string.onboarding_product_assistance_reports_title),
                    getString(R.string.onboarding_product_assistance_reports_message)
                )
            ),
            CirclePromptBackground(),
            CirclePromptFocal()
        ) {
            // Reached when the sequence completes; passing true persists the flag so isJobEnabled
            // returns false from then on.
            endOnboarding(true)
        }

        // Kept so onStop can cancel the tour and isJobEnabled refuses to start another meanwhile.
        onboardingSession = session

        return session
    }

    override fun onStop() {
        // A tour interrupted by the screen stopping is finished and dismissed.
        // endOnboarding(false) then re-enables the buttons but leaves the flag set, so the tour
        // can be offered again.
        onboardingSession?.let { session ->
            session.finish()
            session.dismiss()

            endOnboarding(false)
        }

        super.onStop()
    }

    /**
     * Both outcomes re-enable the buttons and null the session. Only complete=true writes the
     * flag, so an onStop path (false) still lets the next isJobEnabled call return true.
     */
    protected fun endOnboarding(complete: Boolean) {
        if (complete) {
            preferences.edit()
                .putBoolean("isOnboardingProductAssistanceActive", false)
                .apply()
        }

        binding.pelveFenButton.isClickable = true
        binding.contactCenterButton.isClickable = true
        binding.reportsMenuItem.isClickable = true

        onboardingSession = null
    }

    protected fun disableButtons() {
        binding.pelveFenButton.isClickable = false
        binding.contactCenterButton.isClickable = false
        binding.reportsMenuItem.isClickable = false
    }

    private inner class ClickHandler: View.OnClickListener {
        private fun onExtendedWarrantyTapped() {
            viewModel.appUsageTracker.logEvent(
                "product_assistance",
                "tap",
                "extended_warranty"
            )

            // isGranted chooses between the denied flow and the granted flow. Within the granted
            // flow, a null current location value shows an information dialog instead of opening
            // the warranty screen.
            if (viewModel.locationService.isGranted) {
                if (viewModel.locationService.observeLocation().value == null) {
                    // Location still unknown: inform the user and turn on GPS if needed
                    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.dialog_permission_location_unknown_title)
                        .setMessage(R.string.dialog_permission_location_unknown_message)
                        .setPositiveButton(R.string.action_cta_ok){ dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                    // Without a last known fix, location updates are requested.
                    if (!viewModel.locationService.isPermissionGranted) {
                        //GPS Enable
                        viewModel.locationService.isTracking
                    }
                } else {
                    // Permission granted and location known
                    // -> continue
                    startActivity(Intent(context, ExtendedWarrantyActivity::class.java))
                }
            }
            // Show alert for missing permission then request location permission
            else {
                // The explanation dialog and the permission request are issued together; the
                // dialog does not wait for the user before the request runs.
                AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                    .setTitle(R.string.dialog_permission_location_denied_title)
                    .setMessage(R.string.dialog_permission_location_denied_message)
                    .setPositiveButton(R.string.action_cta_ok){ dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
                // The request is made on the activity, so its result goes to the activity, tagged
                // with LOCATION_PERMISSION_REQUEST_CODE, and not to this fragment.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    LOCATION_PERMISSION_REQUEST_CODE
                )
            }
        }

        private fun openContactCenter(){
            viewModel.appUsageTracker.logEvent(
                "product_assistance",
                "tap",
                "contact_center"
            )

            // The contact center page opens in a Custom Tab with default styling rather than
            // inside the app's own views.
            val builder = CustomTabsIntent.Builder()
            val intent = builder.build()
            intent.launchUrl(requireContext(), Uri.parse("https://support.example/contact-centers"))
        }

        private fun openPelveFen() {
            viewModel.appUsageTracker.logEvent(
                "product_assistance",
                "tap",
                "remote_assistance"
            )
            val context = requireContext()
            // setPackage limits resolution to this app's own package.
            val intent = Intent(context, PelveFenActivity::class.java)
                .setPackage(context.packageName)
            startActivity(intent)
        }

        private fun openReports() {
            viewModel.appUsageTracker.logEvent(
                "product_assistance",
                "tap",
                "reports"
            )
            // Navigation goes through FragmentHelper with the activity's mainFrameLayout as the
            // container; unlike the other actions, no activity is started.
            FragmentHelper.showFragment(requireActivity(), ReportsFragment(), R.id.mainFrameLayout)
        }

        /**
         * Unlike the other handlers, this one logs no usage event before navigating.
         */
        private fun openDataViewer() {

            val context = requireContext()
            val intent = Intent(context, EkipDataViewerActivity::class.java)
                .setPackage(context.packageName)
            startActivity(intent)
        }

        override fun onClick(v: View?) {
            // A null view, or an id not listed here, matches no branch, so that tap does nothing.
            when (v?.id) {
                R.id.btn_assistance_extended_warranty -> onExtendedWarrantyTapped()

                R.id.contactCenterButton -> openContactCenter()

                R.id.pelveFenButton -> openPelveFen()

                R.id.reportsMenuItem -> openReports()

                R.id.dataViewerMenuItem -> openDataViewer()
            }
        }
    }

    private inner class DataViewerObserver: Observer<GraphUser> {
        override fun onChanged(value: GraphUser?) {
            // A null user hides the entry; otherwise visibility follows the user's
            // DATA_VIEWER_ALLOW permission.
            val canViewData = value != null && value.hasPermission(FeatureFlag.DATA_VIEWER_ALLOW)
            binding.dataViewerMenuItem.setVisible(canViewData)
        }
    }

    companion object {
        /**
         * Passed with the location permission request so the activity can match its result to this
         * request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 123456
    }
}
