/*
 * Hosts a data viewer screen that loads a recording from a file URI, shows it on two pager tabs
 * and lets the user choose which current and voltage lines are drawn. A file reaches the view
 * model either through the launching intent's ARGS_FILE_URI extra or through the file chooser
 * dialog, whose listener first asks for confirmation when data is already loaded. The
 * dataResultLive stream drives UiStateObserver, which fills the two line lists, switches between
 * the empty chooser layout and the data group, and sets the allowed orientation, while loadingLive
 * toggles the loading overlay. Toggling a line changes its flag in place and calls markDirty on
 * the view model.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dataviewer.DataViewerLineData
import app.dataviewer.DataViewerModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.EkipDataViewerBinding
import app.util.getViewTag
import app.util.setVisible
import it.abb.ekipconnect.R
import tracking.AppUsageTracker
import app.util2.ResourceUtils
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
class EkipDataViewerActivity : Hilt_EkipDataViewerActivity<EkipDataViewerBinding>() {

    @Inject lateinit var appUsageTracker: AppUsageTracker

    private val viewModel: EkipDataViewerViewModel by viewModels()

    /**
     * Current lines come before voltage lines because of the order passed here, and both lists
     * redraw through this one adapter.
     */
    private val listAdapter by lazy {
        ConcatAdapter(currentChooser, voltageChooser)
    }

    /**
     * The choosers are lazy, so they read lineCheckedListener only on first use, after the
     * property initializers below have run; both share that one listener.
     */
    private val currentChooser by lazy {
        LineSelectionAdapter(null, R.string.ekip_data_viewer_current, lineCheckedListener)
    }

    private val voltageChooser by lazy {
        LineSelectionAdapter(null, R.string.ekip_data_viewer_voltage, lineCheckedListener)
    }

    private val tabsAdapter by lazy {
        TabsPagerAdapter(this)
    }

    /**
     * Listeners are created once per activity instance so the same object can be handed to a
     * dialog fragment restored by the fragment manager.
     */
    private val fileChooserListener = FileChooserListener()

    private val dialogClickListener = DialogClickListener()

    private val lineCheckedListener = LineCheckedListener()

    private val chooserClickListener = ChooserClickListener()

    private val uiStateObserver = UiStateObserver()

    private val loadingObserver = LoadingObserver()

    private val tabConfigurator by lazy {
        TabConfigurator()
    }

    override fun createBinding(inflater: LayoutInflater): EkipDataViewerBinding {
        return EkipDataViewerBinding.inflate(inflater)
    }

    fun showFileChooser() {
        val dialogFragment = EkipDataViewerFileChooserDialogFragment(fileChooserListener)
        // The tag must match the one looked up in onCreate, or a restored chooser keeps no
        // callback.
        dialogFragment.show(supportFragmentManager, "data_viewer_file_chooser")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A file chooser rebuilt after a rotation gets its callback again.
        (supportFragmentManager.findFragmentByTag("data_viewer_file_chooser") as EkipDataViewerFileChooserDialogFragment?)?.callback = fileChooserListener
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // Landscape gets the general title and allows swiping between tabs; portrait names the
        // time chart and disables swiping, so only the first page is reached there.
        val isLandscape = !ResourceUtils.isPortrait(this)
        binding.toolbar.setTitle(
                if (isLandscape) {
                    R.string.ekip_data_viewer
                } else {
                    R.string.ekip_data_viewer_domain_time_chart
                })

        binding.closeButton.setOnClickListener(chooserClickListener)
        // chooseButton, tabLayout, chooseLayout and group are nullable bindings that exist only in
        // some layouts; the safe calls skip them when absent.
        binding.chooseButton?.setOnClickListener(chooserClickListener)

        binding.viewPager.isUserInputEnabled = isLandscape
        binding.viewPager.adapter = tabsAdapter
        binding.tabLayout?.let {
            TabLayoutMediator(it, binding.viewPager, tabConfigurator).attach()
        }

        binding.linesRecyclerView.adapter = listAdapter
        viewModel.dataResultLive.observe(this, uiStateObserver)
        viewModel.loadingLive.observe(this, loadingObserver)

        intent.extras?.let { args ->
            val uriString = args.getString(ARGS_FILE_URI)
            // A null or empty string leaves the view model untouched, so the chooser layout stays
            // shown.
            if (uriString?.isNotEmpty() == true) {
                val uri = Uri.parse(uriString)
                viewModel.loadData(uri)
            }

            args.remove(ARGS_FILE_URI)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_ekip_data_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mnu_ekip_data_viewer_choose -> {
                showFileChooser()
                true
            }
            // The toolbar's up arrow acts as a plain back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the background counts as another page view.
        appUsageTracker.track_page_view("ekip/tools/dataviewer", EkipDataViewerActivity::class.java.simpleName)
    }

    private fun openFile(file: File) {
        // Turns a chosen file into a file URI so it takes the same loadData path as an intent
        // extra.
        viewModel.loadData(Uri.fromFile(file))
    }

    fun setLinesChooserVisible(visible: Boolean) {
        setVisible(binding.grpEkipDataViewerLinesChooser, visible)
    }

    private inner class UiStateObserver : Observer<DataViewerModel?> {

        /**
         * A null state counts as no data: the chooser layout is shown, both lists are emptied and
         * the screen is locked to portrait. With data, the current list is filled only when
         * isEnabled is true and the voltage list only when isDirty is true; otherwise each is
         * cleared.
         */
        override fun onChanged(uiState: DataViewerModel?) {
            // Rotation is only unlocked while data is shown
            requestedOrientation = if (uiState?.isAvailable == true) {
                binding.chooseLayout?.visibility = View.GONE
                binding.group?.visibility = View.VISIBLE

                if (uiState.isEnabled) {
                    currentChooser.updateItems(uiState.lines as List<DataViewerLineData>)
                } else {
                    currentChooser.clearItems()
                }
                if (uiState.isDirty) {
                    voltageChooser.updateItems(uiState.otherLines as List<DataViewerLineData>)
                } else {
                    voltageChooser.clearItems()
                }

                ActivityInfo.SCREEN_ORIENTATION_FULL_USER
            } else {
                binding.chooseLayout?.visibility = View.VISIBLE
                binding.group?.visibility = View.GONE
                currentChooser.clearItems()
                voltageChooser.clearItems()

                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // One notify on the joined adapter redraws both lists after they were updated.
            listAdapter.notifyDataSetChanged()
        }
    }

    private inner class LoadingObserver : Observer<Boolean> {

        override fun onChanged(loading: Boolean?) {
            // A null value hides the overlay, the same as false.
            setVisible(binding.grpIsLoadingData, loading == true)
        }
    }

    private inner class DialogClickListener : DialogInterface.OnClickListener {
        /**
         * Holds the chosen file while the confirmation dialog is open.
         */
        private var pendingFile: File? = null

        override fun onClick(di: DialogInterface?, which: Int) {
            di?.dismiss()
            // Any button clears the pending file, so only the positive button opens it and a later
            // click with nothing pending just dismisses.
            pendingFile?.let { file ->
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    openFile(file)
                }
                pendingFile = null
            }
        }

        fun setPendingFile(file: File) {
            pendingFile = file
        }
    }

    private inner class LineCheckedListener : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            if (button != null) {
                // The button's view tag must hold a DataViewerLineData, or this cast throws.
                val line = button.getViewTag() as DataViewerLineData
                // The stored flag is flipped rather than set from isChecked, then the lists are
                // redrawn and the view model is told the selection changed.
                line.isVisible = !line.isVisible
                listAdapter.notifyDataSetChanged()
                viewModel.markDirty()
            }
        }
    }

    private inner class ChooserClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks from views with other ids are ignored.
            when (v?.id) {
                R.id.btn_ekip_data_viewer_choose -> showFileChooser()
                R.id.cta_ekip_data_viewer_lines_chooser_close -> setLinesChooserVisible(false)
            }
        }
    }

    private inner class FileChooserListener : EkipDataViewerFileChooserDialogFragment.Callback {

        override fun onFileSelected(file: File) {
            // Confirmation is asked only when data is already loaded; otherwise the file opens at
            // once.
            if (viewModel.hasLoadedData()) {
                dialogClickListener.setPendingFile(file)

                AlertDialog.Builder(ContextThemeWrapper(this@EkipDataViewerActivity, R.style.AlertDialogTheme))
                        .setTitle("EDIT: Open file")
                        .setMessage("EDIT: Do you really want to close the current data and open another dataset?")
                        .setNegativeButton("EDIT: No", dialogClickListener)
                        .setPositiveButton("EDIT: Yes", dialogClickListener)
                        .show()
            } else {
                openFile(file)
            }
        }

        override fun onCancel() {
            // noop
        }
    }

    private inner class TabsPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * Page 0 plots the signals against time, page 1 against frequency.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) EkipToolsDataViewerDomainTimeFragment() else EkipToolsDataViewerDomainFrequencyFragment()
        }

        override fun getItemCount(): Int {
            // Two pages, matching the position 0 versus any other split in createFragment and
            // getTabTitle.
            return 2
        }

        fun getTabTitle(position: Int): String {
            return getString(if (position == 0) R.string.ekip_data_viewer_domain_time else R.string.ekip_data_viewer_domain_frequency)
        }
    }

    private inner class TabConfigurator : TabLayoutMediator.TabConfigurationStrategy {

        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // Titles come from the pager adapter, so each tab label follows the same position rule
            // as its page.
            tab.setText(tabsAdapter.getTabTitle(position))
        }
    }

    companion object {
        /**
         * Intent extra key whose value is a URI string passed to Uri.parse in onCreate.
         */
        const val ARGS_FILE_URI = "abb.ecmobile.dataviewer.EkipDataViewerActivity.ARGS_FILE_URI"
    }
}
