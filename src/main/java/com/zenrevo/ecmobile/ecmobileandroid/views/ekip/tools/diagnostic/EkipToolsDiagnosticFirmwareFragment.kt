/*
 * Lists the device's updatable firmware components and reacts to taps on their update buttons.
 * When the view is created, the fragment attaches the adapter and asks the firmware view model to
 * load components from the device service settings. Results come back through the components
 * LiveData into the adapter. Loader messages come back through loaderMessageData and drive a
 * single non-cancelable dialog: a non-null message creates or updates it, and null closes it. The
 * configuration menu item stays hidden while the fragment is attached.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic

import tracking.AppUsageTracker
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DiagnosticFirmwareBinding
import app.inject.ekip.DiagnosticFirmwareAdapter
import app.inject.ekip.DiagnosticFirmwareComponent
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.util.getViewTag

@AndroidEntryPoint
class EkipToolsDiagnosticFirmwareFragment : Hilt_EkipToolsDiagnosticFirmwareFragment<DiagnosticFirmwareBinding>() {

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    /**
     * Lazy so the adapter is built after construction: clickListener is initialised further down,
     * and an eager initializer here would read it before it is assigned.
     */
    private val adapter: DiagnosticFirmwareAdapter by lazy { DiagnosticFirmwareAdapter(clickListener) }
    private val deviceViewModel: EkipDeviceViewModel by activityViewModels()

    private val adapterDataObserver = AdapterDataObserver()
    private val dialogMessageObserver = DialogMessageObserver()
    private val clickListener = FirmwareUpdateClickListener()
    /**
     * Both view models are scoped to the activity, so their state outlives this fragment's view
     * and is shared with other fragments of that activity.
     */
    private val firmwareViewModel: EkipToolsDiagnosticFirmwareViewModel by activityViewModels()
    private var configMenuItem: MenuItem? = null

    /**
     * At most one loader dialog exists at a time, and it is reused so that successive messages
     * update its text.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item is kept so that onDetach can show it again; if the menu lacks it, findItem
        // gives null and nothing is hidden.
        configMenuItem = menu.findItem(R.id.navigation_configuration)?.apply { isVisible = false }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Observers are tied to the view lifecycle, so a recreated view receives the latest
        // components and message again.
        firmwareViewModel.components.observe(viewLifecycleOwner, adapterDataObserver)
        firmwareViewModel.loaderMessageData.observe(viewLifecycleOwner, dialogMessageObserver)
        return view
    }

    override fun onDestroyView() {
        // Observers are removed before the dialog is dismissed, so no late message can reopen a
        // dialog for a view that is gone.
        firmwareViewModel.components.removeObservers(viewLifecycleOwner)
        firmwareViewModel.loaderMessageData.removeObservers(viewLifecycleOwner)
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the hiding done in onCreateOptionsMenu.
        configMenuItem?.isVisible = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        appUsageTracker.track(
            "ekip/tools/diagnostic_firmware",
            EkipToolsDiagnosticFirmwareFragment::class.java.simpleName,
        )
        super.onViewCreated(view, savedInstanceState)
        binding.firmwareList.adapter = adapter
        // A load is requested every time the view is created; its results arrive only through the
        // observers registered in onCreateView.
        firmwareViewModel.loadDeviceComponentsUpdatable(deviceViewModel.deviceService.settings)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): DiagnosticFirmwareBinding {
        return DiagnosticFirmwareBinding.inflate(inflater, container, false)
    }

    private inner class AdapterDataObserver : Observer<List<DiagnosticFirmwareComponent>> {

        override fun onChanged(adapterData: List<DiagnosticFirmwareComponent>) {
            adapter.submitList(adapterData)
        }
    }

    private inner class DialogMessageObserver : Observer<String?> {

        override fun onChanged(message: String?) {
            if (message != null) {
                // setMessage returns Unit, never null, so the run block executes only when no
                // dialog exists yet.
                dialog?.setMessage(message) ?: run {
                    dialog = AlertDialog.Builder(
                        requireContext(),
                        R.style.AlertDialogTheme,
                    ).setCancelable(false)
                        .setMessage(message)
                        .show()
                }
            } else {
                // A null message means loading has ended, so the dialog is closed and forgotten.
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    private inner class FirmwareUpdateClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.id == R.id.cta_diagnostic_firmware_update) {
                // The button's tag must hold its component; otherwise the cast throws.
                val component = v.getViewTag() as DiagnosticFirmwareComponent
                if (component.type.updateDesktopOnly) {
                    AlertDialog.Builder(
                        ContextThemeWrapper(
                            context,
                            R.style.AlertDialogTheme,
                        ),
                    ).setTitle(
                        R.string.ekip_tools_diagnostic_firmware_version_update_desktop_only_title,
                    )
                        .setMessage(R.string.ekip_tools_diagnostic_firmware_version_update_desktop_only_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.button_ok, ::dismissDialog)
                        .show()
                } else {
                    // For example, version 1.0 with new version 1.1 gives a toast reading "name -
                    // 1.0 - UPDATE AVAILABLE: 1.1".
                    val updateAvailable =
                        if (component.isUpdateAvailable) {
                            "UPDATE AVAILABLE: ${component.newVersion}"
                        } else {
                            "UP TO DATE"
                        }
                    Toast.makeText(
                        v.context,
                        "${component.toolName} - ${component.version} - $updateAvailable",
                        Toast.LENGTH_SHORT,
                    )
                        .show()
                }
            }
        }

        /**
         * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
         * reference; which is ignored.
         */
        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
