/*
 * Shows the Ekip settings page, which has two buttons labelled with the connected device's name.
 * Each button opens the import or export screen, sliding it in from the right into the device main
 * layout. Import navigates at once. Export first checks whether the device settings are extended,
 * and if so the user must confirm a warning dialog before the export screen opens.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.IeSettingsBinding
import app.util.makeClickable
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R

/***
 * The Ekip Connect's Settings page
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<IeSettingsBinding>() {
    private val viewModel: EkipDeviceViewModel by activityViewModels()

    // region - Onclick Listeners

    private fun onImportClick(view: View) {
        // Changes the current fragment page
        FragmentHelper.showFragmentFromRight(requireActivity(), SettingsImportFragment(), R.id.device_main_layout)
    }

    /**
     * Both branches open the same SettingsExportFragment; they differ only in whether a
     * confirmation step comes first.
     */
    private fun onExportClick(view: View) {
        // Check whether the export needs a warning first
        val outputToBeOverwritten = viewModel.deviceService.settings.isExtended();

        // If so, show a dialog that must be confirmed before exporting
        if(outputToBeOverwritten) {
            // Only the confirm lambda navigates. No cancel action is passed, so dismissing with
            // cancel leaves the user on this page.
            DialogHelper.showConfirmDialog(
                requireContext(),
                getString(R.string.dialog_export_settings_warning_title),
                getString(R.string.dialog_export_settings_warning_message),
                getString(R.string.button_got_it),
                getString(R.string.button_cancel),
                { FragmentHelper.showFragmentFromRight(requireActivity(), SettingsExportFragment(), R.id.device_main_layout) },
                null)
        }
        else {
            // Changes the current fragment page
            FragmentHelper.showFragmentFromRight(requireActivity(), SettingsExportFragment(), R.id.device_main_layout)
        }
    }

    // endregion

    // region - Initialization

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        val clickableRootView = rootView!!.makeClickable()

        // The labels are filled once, when the view is created, using the device name at that
        // moment.
        binding.importButton.text = getString(R.string.ekip_import_settings_to_message, viewModel.deviceService.settings.deviceName)
        binding.exportButton.text = getString(R.string.ekip_export_settings_from_message, viewModel.deviceService.settings.deviceName)

        // Adds the Click Listeners to the Buttons
        binding.importButton.setOnClickListener { onImportClick(it) }
        binding.exportButton.setOnClickListener { onExportClick(it) }

        return clickableRootView
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): IeSettingsBinding {
        return IeSettingsBinding.inflate(inflater, container, false)
    }

    // endregion
}
