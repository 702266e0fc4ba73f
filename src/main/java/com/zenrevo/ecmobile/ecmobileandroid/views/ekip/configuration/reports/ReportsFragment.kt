/*
 * Shows the reports entry screen, whose export button leads to ReportExportFragment. A click logs
 * a usage event and then opens the export screen directly. For devices whose settings report
 * isExtended, it first shows a warning dialog and opens the export screen only when the user
 * confirms.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports

import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentEkipConfigurationReportsBinding
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import device.config.DialogHelper
import device.config.FragmentHelper

@AndroidEntryPoint
class ReportsFragment : Hilt_ReportsFragment<FragmentEkipConfigurationReportsBinding>() {

    /**
     * Access the containing activity view model
     */
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FragmentEkipConfigurationReportsBinding {
        // Throws if container is null, because of the non-null assertion.
        return FragmentEkipConfigurationReportsBinding.inflate(inflater, container!!, false)
    }

    /**
     * Built when the fragment is constructed, so it exists before onCreateView attaches it to the
     * button.
     */
    private val clickListener = ExportButtonClickListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The also block returns the inflated view unchanged and attaches the listener once the
        // binding exists.
        return super.onCreateView(inflater, container, savedInstanceState)?.makeClickable().also {
            binding.reportExportButton.setOnClickListener(clickListener)
        }
    }

    private inner class ExportButtonClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // The listener checks the view id, so clicks from any other view it might be attached
            // to are ignored.
            if (view?.id == R.id.reportExportButton) {
                // The event's screen field is "device_" followed by the device's typeId.
                val sn = viewModel.deviceService.settings.typeId
                appUsageTracker.trackEvent(
                    action = "tap",
                    label = "create_report",
                    screen = "device_$sn"
                )
                // Extended devices need the warning acknowledged; choosing cancel just closes the
                // dialog, since no dismiss action is passed.
                if (viewModel.deviceService.settings.isExtended()) {
                    DialogHelper.showConfirmDialog(
                        context = requireContext(),
                        title = getString(R.string.dialog_export_settings_warning_title),
                        message = getString(R.string.dialog_export_settings_warning_message),
                        positiveButtonText = getString(R.string.button_got_it),
                        negativeButtonText = getString(R.string.button_cancel),
                        onConfirm = {
                            FragmentHelper.showFragmentFromRight(requireActivity(), ReportExportFragment(), R.id.device_main_layout)
                        },
                        onDismiss = null
                    )
                } else {
                    // Other devices go straight to the export screen, using the same container and
                    // slide-in as the confirm path.
                    FragmentHelper.showFragmentFromRight(requireActivity(), ReportExportFragment(), R.id.device_main_layout)
                }
            }
        }
    }
}
