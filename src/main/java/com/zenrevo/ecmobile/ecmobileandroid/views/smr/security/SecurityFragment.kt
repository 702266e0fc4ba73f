/*
 * Shows the device's security settings as an accordion list and writes edits back through the
 * security service. onCreateView loads the items for the current device and hands them to the
 * adapter. The adapter passes item clicks to one of three handlers, keyed by item type. Each
 * handler checks the item's label and value. It then saves the whole current list, or asks for
 * confirmation, or reverts the item and redraws when a save fails or is declined. onPause saves
 * the list again when isParametersLoaded() is false.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.security

import adapter.AccordionAdapter
import tracking.AppUsageTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.SmrSecurityBinding
import app.util.makeClickable
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.device.contract.NotificationHelper
import app.device.contract.NotificationHelper.NotificationDuration
import app.device.contract.NotificationHelper.NotificationStyle
import services.SmrDeviceService
import services.SmrSecurityService
import app.device3.DeviceSettings
import device.config.DialogHelper

class SecurityFragment : Hilt_SecurityFragment<SmrSecurityBinding>() {

    @Inject lateinit var smrDeviceService: SmrDeviceService
    @Inject lateinit var smrSecurityService: SmrSecurityService
    @Inject lateinit var notificationService: NotificationHelper
    @Inject lateinit var appUsageTracker: AppUsageTracker

    /**
     * This is lazy because itemHandlers is declared below and so is set up after this line; by the
     * first access in onCreateView it already exists.
     */
    private val adapter by lazy { AccordionAdapter(null, listenersByType = itemHandlers) }

    /**
     * The handlers still check the label themselves, so an item whose type and label don't match
     * is ignored.
     */
    private val itemHandlers: Map<Int, AccordionAdapter.AccordionItemListener> =
        mapOf(
            5 to PasswordItemClickHandler(),
            1 to NfcModeItemClickHandler(),
            3 to PasswordProtectionItemClickHandler()
        )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmrSecurityBinding {
        return SmrSecurityBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)?.makeClickable()

        appUsageTracker.trackPage("smr/security", SecurityFragment::class.java.simpleName)

        val settings = smrSecurityService.getSecurityItems(smrDeviceService, requireContext())
        adapter.submitList(settings)
        binding.content.adapter = adapter
        return rootView
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, not the view, so it is cleared here and
        // refilled in onCreateView. onPause runs before this, so its save still sees the items.
        adapter.submitList(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (!smrDeviceService.device.isParametersLoaded()) {
            smrSecurityService.saveSecurityItems(smrDeviceService, adapter.currentList, requireContext())
        }
    }

    private inner class PasswordItemClickHandler : AccordionAdapter.AccordionItemListener {

        override fun onItemClick(item: DeviceSettings) {
            // Only an empty password or one of exactly four characters is written to the device.
            if (item.label != "Password" || !(item.value ?: "").isEmpty() && (item.value?.length != 4)) {
                return
            }
            // When saveSecurityItems returns false, the list is redrawn but the entered value is
            // kept in the item.
            if (!smrSecurityService.saveSecurityItems(smrDeviceService, adapter.currentList, requireContext())) {
                notificationService.showNotification(requireActivity(), NotificationStyle.WARNING, R.string.toast_nfc_password_enabled_message, NotificationDuration.NORMAL)
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class NfcModeItemClickHandler : AccordionAdapter.AccordionItemListener {

        override fun onItemClick(item: DeviceSettings) {
            if (item.label != "NFC_Mode" || item.value != "Disabled") {
                return
            }

            val title = getString(R.string.dialog_nfc_deactivation_title)
            val message = getString(R.string.dialog_nfc_deactivation_message)
            // The first block runs on yes and saves the list. The second runs on no: it restores
            // NFC mode through the service and sets the item back to Enabled so the list matches.
            // Both blocks do nothing while isParametersLoaded() is true.
            DialogHelper.showYesNoDialog(requireContext(), title, message, {
                if (!smrDeviceService.device.isParametersLoaded()) {
                    smrSecurityService.saveSecurityItems(smrDeviceService, adapter.currentList, requireContext())
                    notificationService.showNotification(requireActivity(), NotificationStyle.WARNING, R.string.toast_nfc_disabled_message, NotificationDuration.VERY_SHORT)
                }
            }, {
                if (!smrDeviceService.device.isParametersLoaded()) {
                    smrSecurityService.restoreNfcMode(smrDeviceService)
                    item.value = "Enabled"
                    adapter.notifyDataSetChanged()
                    notificationService.showNotification(requireActivity(), NotificationStyle.INFO, R.string.toast_nfc_restored_message, NotificationDuration.VERY_SHORT)
                }
            })
        }
    }

    private inner class PasswordProtectionItemClickHandler : AccordionAdapter.AccordionItemListener {

        override fun onItemClick(item: DeviceSettings) {
            if (item.label != "Enable_Password_Protection")
                return

            if (!smrSecurityService.saveSecurityItems(smrDeviceService, adapter.currentList, requireContext())) {
                notificationService.showNotification(requireActivity(), NotificationStyle.WARNING, R.string.toast_nfc_password_enabled_message, NotificationDuration.NORMAL)
                // After a failed save the toggle is reset to "false" before redrawing, so the list
                // no longer shows protection as on.
                item.value = "false"
                adapter.notifyDataSetChanged()
            }
        }
    }
}
