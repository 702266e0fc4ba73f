/*
 * Entry screen for the connected device's settings, offering import and export. onCreateView
 * writes the device name into both labels and wires two buttons. The import button opens
 * SettingsImportFragment straight away. The export button opens SettingsExportFragment, but when
 * the device settings call for an export warning it first shows a confirmation dialog and opens
 * the export screen only from that dialog's confirm action.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.ui.binding.EkipConfigurationIesettingsBinding
import dagger.hilt.android.AndroidEntryPoint
import device.config.DialogHelper
import device.config.FragmentHelper
import it.abb.ekipconnect.R
import javax.inject.Inject

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<EkipConfigurationIesettingsBinding>() {
    @Inject
    lateinit var communicationService: BleHandler

    @Inject
    lateinit var deviceService: DeviceManager

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): EkipConfigurationIesettingsBinding =
        EkipConfigurationIesettingsBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class call inflates the view and creates the binding, so it has to come before
        // the binding is used below.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        with(binding) {
            // Both labels are built from deviceService.settings once, when the view is created.
            configurationImportTextView.text =
                getString(
                    R.string.ekip_import_settings_to_message,
                    deviceService.settings.deviceName,
                )
            configurationExportTextView.text =
                getString(
                    R.string.ekip_export_settings_from_message,
                    deviceService.settings.deviceName,
                )

            configurationImportButton.setOnClickListener {
                FragmentHelper.showFragmentFromRight(
                    requireActivity(),
                    SettingsImportFragment(),
                    R.id.device_main_layout,
                )
            }

            configurationExportButton.setOnClickListener {
                // the device asks for a confirmation before its settings are exported
                if (deviceService.settings.requiresExportWarning()) {
                    // The first action opens the export screen; null is passed for the second
                    // action, so no navigation is attached to the cancel button.
                    DialogHelper.showConfirmDialog(
                        requireContext(),
                        getString(R.string.dialog_export_settings_warning_title),
                        getString(R.string.dialog_export_settings_warning_message),
                        getString(R.string.button_got_it),
                        getString(R.string.button_cancel),
                        {
                            FragmentHelper.showFragmentFromRight(
                                requireActivity(),
                                SettingsExportFragment(),
                                R.id.device_main_layout,
                            )
                        },
                        null,
                    )
                } else {
                    // Without the warning, the export screen opens directly in the same container
                    // as in the dialog branch.
                    FragmentHelper.showFragmentFromRight(
                        requireActivity(),
                        SettingsExportFragment(),
                        R.id.device_main_layout,
                    )
                }
            }
        }
        // Returns the view from the base class unchanged, null included.
        return view
    }
}
