/*
 * Shows the screen from which the user starts AR or leaves, and drives the AR engine held in the
 * activity-scoped view model. Tapping the AR button lets the view model pick a data set, and then
 * openArLive marks the engine INITIALIZING, starts its setup in a coroutine and navigates to the
 * live scene without waiting. The back handler reads that same engine state: while the engine is
 * initializing it only shows a dialog; otherwise it stops and releases the engine and finishes the
 * activity. A LiveData of semaphore results, observed for the view's lifetime, turns SUCCESS or
 * FAIL into an information dialog.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentCheckResourcesBinding
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckResourcesFragment : AbstractBaseFragment<FragmentCheckResourcesBinding>(
    1,
    R.layout.fragment_check_resources,
    R.menu.mnu_check_resources
) {
    /**
     * Engine states in which openArLive must start initialization first; for any other state it
     * only navigates.
     */
    private val AR_ENGINE_STATES_TO_INITIALIZE = arrayOf(
        ArEngineState.NOT_INITIALIZED,
        ArEngineState.RELEASED
    )
    /**
     * Scoped to the activity, so the engine and its state are shared with every fragment of the
     * same activity.
     */
    private val viewModel: XtArViewModel by activityViewModels()
    private val callbackOnBackPressed = CallbackOnBackPressed()
    private val listenerViewClick = ListenerViewClick()
    /**
     * Carries definition-update outcomes; because the observer is bound to the view lifecycle, the
     * latest value is delivered again when a new view starts observing.
     */
    private val ldUpdateDefs = MutableLiveData<SemaphoreResult>()
    private val obsUpdateDefs = ObserverUpdateDefs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        // Both buttons share one listener, which dispatches on the view id.
        binding.btnAr.setOnClickListener(listenerViewClick)
        binding.btnBackProductInstall.setOnClickListener(listenerViewClick)

        // Using viewLifecycleOwner rather than the fragment keeps observers from piling up when
        // the view is recreated from the back stack.
        ldUpdateDefs.observe(viewLifecycleOwner, obsUpdateDefs)

        return result
    }

    override fun onDestroyView() {
        ldUpdateDefs.removeObservers(viewLifecycleOwner)
        callbackOnBackPressed.remove()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This menu entry goes back to the previous destination; any other item falls through to
        // the base class.
        return if (item.itemId == R.id.mnu_check_resources_download_resources) {
            findNavController().navigateUp()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.app_name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is active only while the view is at least
        // started and is dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callbackOnBackPressed
        )
    }

    override fun bindingBuild(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) =
        FragmentCheckResourcesBinding.inflate(inflater, container, attachToRoot)

    override fun bindingRoot() = binding.root

    fun openArLive() {
        // Example: in state RELEASED after an earlier back press, the state becomes INITIALIZING
        // at once and setup runs in the background; in state INITIALIZING, a second tap only
        // navigates.
        if (viewModel.arEngineState in AR_ENGINE_STATES_TO_INITIALIZE) {
            // Set ArEngine State on INITIALIZING to prevent that Back Pressed can modify the
            // current State.
            viewModel.arEngine.updateEngineState(ArEngineState.INITIALIZING)

            // Unconfined starts on the caller's thread, but initializeArEngine switches to
            // Dispatchers.Default right away, so the click handler returns without blocking on
            // engine setup.
            GlobalScope.launch(Dispatchers.Unconfined) {
                initializeArEngine()
            }
        }

        // Navigation does not wait for setup, so the live scene can open while the state is still
        // INITIALIZING.
        findNavController().navigate(CheckResourcesFragmentDirections.actionToFragSceneArLive())
    }

    /**
     * Runs on Dispatchers.Default and reads both files from the selected definitions folder: the
     * artifact XML goes through arInit, then the shot JSON is loaded. folderDefinitions must hold
     * a value, or the non-null assertion throws inside the coroutine.
     */
    private suspend fun initializeArEngine() = withContext(Dispatchers.Default) {
        // The "emax2" definitions folder uses its own definition files.
        val xmlArtifacts: String
        val jsonShots: String
        // Example: a path such as .../emax2/defs selects the emax2-series XML and JSON files; any
        // path without the /emax2/ segment uses the xt-series files.
        if (viewModel.folderDefinitions.value!!.absolutePath.contains("/emax2/")) {
            xmlArtifacts = "emax2-series.xml"
            jsonShots = "emax2-series.json"
        } else {
            xmlArtifacts = "xt-series.xml"
            jsonShots = "xt-series.json"
        }

        // Each file path is the folder's absolute path, a slash and the chosen file name.
        viewModel.arEngine.arInit(
            requireActivity(),
            viewModel.folderDefinitions.value!!.absolutePath + "/" + xmlArtifacts,
            1
        )

        viewModel.arEngine.loadJSONFromFileSystem(
           viewModel.folderDefinitions.value!!.absolutePath + "/" + jsonShots
        )
    }

    /**
     * Enabled from construction, so while registered it takes every back press, including those
     * sent by the back-to-install button.
     */
    private inner class CallbackOnBackPressed : OnBackPressedCallback(
        true
    ) {
        override fun handleOnBackPressed() {
            // While the engine is initializing, leaving is not allowed.
            if (
                viewModel.arEngine.arEngineState == ArEngineState.INITIALIZING
            ) {
                AlertDialog.Builder(
                    requireContext(),
                    requireContext().getCustomStyleResId(
                        R.styleable.Theme_XtAr,
                        R.styleable.Theme_XtAr_themeDialog
                    )
                )
                    .setTitle(R.string.dialog_check_resources_ar_initializing_title)
                    .setCancelable(false)
                    .setMessage(R.string.dialog_splash_update_defs_partial_message)
                    .setPositiveButton(R.string.action_cta_ok) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    .show()
            } else {
                // Teardown is skipped when the engine is already RELEASED, so it is not released
                // twice; the activity finishes in either case.
                if (
                    viewModel.arEngine.arEngineState != ArEngineState.RELEASED
                )
                {
                    viewModel.arEngine.apply {
                        // Only a started engine is stopped; the started flag and the frame-ready
                        // flag are then cleared so no running session seems to remain.
                        if (arEngineStarted.get()) {
                            arStop()
                            updateEngineState(ArEngineState.STOPPED)
                            arEngineStarted.set(false)
                            viewModel.setFrameReady(false)
                        }

                        // RELEASING is set before arRelease and RELEASED after it, so anything
                        // reading the state can tell that a release is in progress.
                        updateEngineState(ArEngineState.RELEASING)
                        arRelease()
                        updateEngineState(ArEngineState.RELEASED)
                    }
                }

                requireActivity().finish()
            }
        }
    }

    private inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.btn_ar -> {
                    // openArLive runs only when chooseDataSet invokes this callback, not directly
                    // from the tap.
                    viewModel.chooseDataSet(childFragmentManager) {
                        openArLive()
                    }
                }

                R.id.btn_back_product_install -> {
                    // Routed through the back dispatcher so that the same engine teardown in
                    // CallbackOnBackPressed applies.
                    requireActivity().onBackPressed()
                }

                else -> {
                    Toast.makeText(view.context, "Non handled yet", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private inner class ObserverUpdateDefs : Observer<SemaphoreResult> {
        override fun onChanged(value: SemaphoreResult?) {
            // A null value is treated as RETRY, which, like every value other than SUCCESS and
            // FAIL, shows nothing.
            val result = value ?: SemaphoreResult.RETRY
            when (result) {
                SemaphoreResult.SUCCESS -> {
                    AlertDialog.Builder(
                        requireContext(),
                        requireContext().getCustomStyleResId(
                            R.styleable.Theme_XtAr,
                            R.styleable.Theme_XtAr_themeDialog
                        )
                    )
                        .setTitle(R.string.dialog_check_resources_update_defs_success_title)
                        .setCancelable(false)
                        .setMessage(R.string.dialog_check_resources_update_defs_success_message)
                        .setPositiveButton(R.string.action_cta_ok) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .show()
                }

                SemaphoreResult.FAIL -> {
                    AlertDialog.Builder(
                        requireContext(),
                        requireContext().getCustomStyleResId(
                            R.styleable.Theme_XtAr,
                            R.styleable.Theme_XtAr_themeDialog
                        )
                    )
                        .setTitle(R.string.dialog_check_resources_update_defs_partial_title)
                        .setCancelable(false)
                        .setMessage(R.string.dialog_check_resources_update_defs_partial_message)
                        .setPositiveButton(R.string.action_cta_ok) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        .show()
                }

                else -> {
                }
            }
        }
    }
}
