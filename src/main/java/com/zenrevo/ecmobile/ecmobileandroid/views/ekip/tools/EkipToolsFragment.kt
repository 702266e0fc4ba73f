/*
 * Presents a menu of tool screens for a connected device and routes each button tap to its
 * destination. Most taps open a fragment in the activity's device_main_layout container through
 * FragmentHelper. The data viewer button instead launches a separate activity or a file chooser,
 * depending on an account permission. Injected services decide which buttons show and record
 * usage, and one click listener handles every button by switching on the tapped view's id.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import tracking.AppUsageTracker
import app.ui.binding.FragmentEkipToolsBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment
import device.config.FragmentHelper
import app.device.contract.ResultSource
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import javax.inject.Inject
import app.meter.ServiceHost
import roles.FeatureFlag
import app.util.setVisible

@AndroidEntryPoint
class EkipToolsFragment : Hilt_EkipToolsFragment<FragmentEkipToolsBinding>() {

    /**
     * Supplies the account result that the data viewer branch checks for its permission.
     */
    @Inject
    lateinit var accountService: ResultSource

    /**
     * Only its isEnabled answer is used, to show or hide the data logger button.
     */
    @Inject
    lateinit var ekipDataLoggerService: ServiceHost

    @Inject
    lateinit var appUsageTracker: AppUsageTracker

    private val deviceViewModel: EkipDeviceViewModel by activityViewModels()

    /**
     * Lazy creation builds each of these three fragments on its first tap and hands the same
     * instance to showFragment on later taps. The file manager, reports and file chooser fragments
     * are built anew on every tap.
     */
    private val dataLoggerFragment by lazy { EkipToolsDataLoggerFragment() }
    private val diagnosticFirmwareFragment by lazy { EkipToolsDiagnosticFirmwareFragment() }
    private val dianaPredictFragment by lazy { EkipToolsDianaPredictFragment() }

    /**
     * A single listener instance is shared by all six buttons, so the when block below must cover
     * every id they carry.
     */
    private val clickListener = ViewClickListener()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FragmentEkipToolsBinding {
        // The view is not attached to the container here, because the fragment framework adds the
        // returned root itself.
        return FragmentEkipToolsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen visit is recorded before the base class sets up the view.
        appUsageTracker.recordScreen("ekip/tools", EkipToolsFragment::class.java.simpleName)
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            btnEkipToolsDatalogger.setOnClickListener(clickListener)
            btnEkipToolsDataviewer.setOnClickListener(clickListener)
            btnEkipToolsDiagnosticFirmware.setOnClickListener(clickListener)
            btnEkipToolsDianaPredict.setOnClickListener(clickListener)
            btnEkipToolsFileManager.setOnClickListener(clickListener)
            btnEkipToolsReportView.setOnClickListener(clickListener)
        }

        // Visibility is set once per view creation, so a later change in isEnabled shows only
        // after the view is recreated.
        binding.btnEkipToolsDatalogger.setVisible(ekipDataLoggerService.isEnabled())
        // The predict button is hidden on every view creation, whatever any service reports.
        binding.btnEkipToolsDianaPredict.setVisible(false)
    }

    private inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_ekip_tools_datalogger ->
                    FragmentHelper
                        .showFragment(
                            requireActivity(),
                            dataLoggerFragment, R.id.device_main_layout
                        )

                // Without the data viewer permission, only the file chooser is offered
                R.id.btn_ekip_tools_dataviewer ->
                    if (accountService.result.value!!
                            .hasPermission(FeatureFlag.DATA_VIEWER_ALLOW)
                    ) {
                        // The account result must already hold a value by the time of this tap,
                        // because the non-null assertion throws otherwise. setPackage limits the
                        // intent to this app's own package.
                        startActivity(
                            Intent(
                                requireContext(),
                                EkipDataViewerActivity::class.java
                            )
                                .setPackage(requireContext().packageName)
                        )
                    } else {
                        // A new chooser fragment is created for each tap and placed in the same
                        // container as the other tools.
                        FragmentHelper
                            .showFragment(
                                requireActivity(),
                                EkipDataViewerFileChooserFragment(), R.id.device_main_layout
                            )
                    }

                R.id.btn_ekip_tools_diagnostic_firmware ->
                    FragmentHelper
                        .showFragment(
                            requireActivity(),
                            diagnosticFirmwareFragment, R.id.device_main_layout
                        )

                R.id.btn_ekip_tools_diana_predict ->
                    FragmentHelper
                        .showFragment(
                            requireActivity(),
                            dianaPredictFragment, R.id.device_main_layout
                        )

                R.id.btn_ekip_tools_file_manager -> {
                    // Only the file manager and reports taps are logged as menu events. The other
                    // buttons record nothing when tapped.
                    appUsageTracker.recordEvent("main_menu", "tap", "file_manager")
                    FragmentHelper
                        .showFragment(
                            requireActivity(),
                            FileManagerFragment(), R.id.device_main_layout
                        )
                }

                R.id.btn_ekip_tools_report_view -> {
                    appUsageTracker.recordEvent("main_menu", "tap", "reports")
                    FragmentHelper
                        .showFragment(
                            requireActivity(),
                            ReportsFragment(), R.id.device_main_layout
                        )
                }

            }
        }
    }
}
