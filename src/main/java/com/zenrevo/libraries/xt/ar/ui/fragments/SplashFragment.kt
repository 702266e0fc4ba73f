/*
 * Runs the splash screen that makes sure AR definitions exist before moving on to the resource
 * check screen. Creating the view links network state to which panel shows, and links
 * fragment-owned LiveData to the two progress bars and the message label. If definitions are
 * missing and the network is up, the view model's update is started once and handed these
 * LiveData. Without a network, the Continue button can instead build from local XT and EMAX2
 * definitions. A SUCCESS in ldUpdateDefs navigates on, and a FAIL asks whether to continue anyway.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentSplashBinding
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.ui.BindingAdapters
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel


internal class SplashFragment : AbstractBaseFragment<FragmentSplashBinding>(
        1,
        R.layout.fragment_splash
) {

  private val viewModel by activityViewModels<XtArViewModel>()

  private val listenerViewClick = ListenerViewClick()
  private val listenerUpdatePartialsDialogClick = ListenerUpdatePartialsDialogClick()

  /**
   * Totals for the sync bar: item count becomes its max, progress its progress, and failed items
   * its secondary progress.
   */
  private val ldItemCount = MutableLiveData<Int>(0)
  private val ldItemCountFail = MutableLiveData<Int>(0)
  private val ldItemProgress = MutableLiveData<Int>(0)

  /**
   * Has sources added in onCreateView, so those sources are only watched while this LiveData has
   * an active observer, which is while the view is at least started.
   */
  private val ldUpdateDefs = MediatorLiveData<SemaphoreResult>()
  /**
   * Holds the message text and the per-file percent; null or a negative percent turns the file bar
   * indeterminate.
   */
  private val ldUpdateDefsProgressMessage = MutableLiveData<Pair<CharSequence, Int>?>()

  private val obsNetworkAvailable = ObserverNetworkAvailable()
  private val obsItemCount = ObserverItemCount()
  private val obsItemProgress = ObserverItemProgress()
  private val obsItemCountFail = ObserverItemCountFail()
  private val obsUpdateDefs = ObserverUpdateDefs()
  private val obsUpdateDefsConditions = ObserverUpdateDefsConditions()
  private val obsUpdateDefsProgressMessage = ObserverUpdateDefsProgressMessage()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)

    binding.btnNoNetworkCancel.setOnClickListener(listenerViewClick)
    binding.btnNoNetworkContinue.setOnClickListener(listenerViewClick)

    // Picks the data-sync panel or the no-network panel, and feeds the update trigger below.
    viewModel.networkAvailable.observe(viewLifecycleOwner, obsNetworkAvailable)

    ldItemCount.observe(viewLifecycleOwner, obsItemCount)
    ldItemCountFail.observe(viewLifecycleOwner, obsItemCountFail)
    ldItemProgress.observe(viewLifecycleOwner, obsItemProgress)

    // Either source changing re-checks the start condition; the observer itself reads both current
    // values, so the value it receives is ignored.
    ldUpdateDefs.addSource(viewModel.hasArDefinitions, obsUpdateDefsConditions)
    ldUpdateDefs.addSource(viewModel.networkAvailable, obsUpdateDefsConditions)

    ldUpdateDefs.observe(viewLifecycleOwner, obsUpdateDefs)
    ldUpdateDefsProgressMessage.observe(viewLifecycleOwner, obsUpdateDefsProgressMessage)
    return view
  }

  /**
   * Observers are removed before super, while viewLifecycleOwner is still available.
   */
  override fun onDestroyView() {
    ldUpdateDefs.removeObservers(viewLifecycleOwner)
    ldUpdateDefsProgressMessage.removeObservers(viewLifecycleOwner)
    super.onDestroyView()
  }

  override fun bindingBuild(
      inflater: LayoutInflater,
      container: ViewGroup?,
      attachToParent: Boolean
  ): FragmentSplashBinding = FragmentSplashBinding.inflate(inflater, container, attachToParent)

  override fun bindingRoot(): View = this.binding.root

  private inner class ObserverNetworkAvailable : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
      // Null is treated as no network, so the no-network panel shows until a true arrives.
      BindingAdapters.showOrGone(binding.layoutDataSync, value == true)
      BindingAdapters.showOrGone(binding.layoutNoNetwork, value != true)
    }
  }

  private inner class ObserverItemCount : Observer<Int?> {
    override fun onChanged(value: Int?) {
      binding.prgDataSync.max = (value ?: 0)
    }
  }

  private inner class ObserverItemProgress : Observer<Int?> {
    override fun onChanged(value: Int?) {
      binding.prgDataSync.progress = (value ?: 0)
    }
  }

  private inner class ObserverItemCountFail : Observer<Int?> {
    override fun onChanged(value: Int?) {
      binding.prgDataSync.secondaryProgress = (value ?: 0)
    }
  }

  private inner class ObserverUpdateDefs : Observer<SemaphoreResult> {
    override fun onChanged(value: SemaphoreResult?) {
      // A null value maps to RETRY, which falls into the no-op branch, so only SUCCESS or FAIL
      // change the screen.
      when(value ?: SemaphoreResult.RETRY) {
        SemaphoreResult.SUCCESS ->
          findNavController().navigate(
            SplashFragmentDirections.actionToFragCheckResource()
          )
        SemaphoreResult.FAIL ->
          AlertDialog.Builder(requireContext(), requireContext().getCustomStyleResId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themeDialog))
              .setCancelable(false)
              .setMessage(R.string.dialog_splash_update_defs_partial_message)
              .setTitle(R.string.dialog_splash_update_defs_partial_title)
              .setNegativeButton(R.string.action_cta_no, listenerUpdatePartialsDialogClick)
              .setPositiveButton(R.string.action_cta_yes, listenerUpdatePartialsDialogClick)
              .show()
        else -> Unit
      }
    }
  }

  private inner class ObserverUpdateDefsConditions : Observer<Boolean> {
    // The definitions update is started only once
    private var toProcess = true
    override fun onChanged(value: Boolean?) {
      if (toProcess) {
        // Starts only when definitions are not known to exist and the network is known to be up; a
        // null for either leaves the update unstarted.
        if (viewModel.hasArDefinitions.value != true && viewModel.networkAvailable.value == true) {
          // The sync bar is reset to three steps before the update can move it.
          binding.prgDataSync.max = 3
          binding.prgDataSync.progress = 0
          viewModel.updateArDefRes(childFragmentManager, ldUpdateDefs, ldItemProgress, ldItemCount, ldItemCountFail, ldUpdateDefsProgressMessage)
          // Cleared only after a start, so later network or definition changes never launch a
          // second update.
          toProcess = false
        }
      }
    }
  }

  private inner class ObserverUpdateDefsProgressMessage : Observer<Pair<CharSequence, Int>?> {
    override fun onChanged(value: Pair<CharSequence, Int>?) {
      binding.lblDataSyncMessage.text = value?.first
      // Example: ("Downloading", 40) gives a determinate bar at 40, while null gives an
      // indeterminate bar and a cleared label.
      val progress = value?.second ?: -1
      binding.prgDataFile.isIndeterminate = progress < 0
      binding.prgDataFile.progress = progress
    }
  }

  private inner class ListenerViewClick : View.OnClickListener {
    override fun onClick(view: View) {
      when (view.id) {
        R.id.btn_no_network_cancel -> requireActivity().onBackPressed()
        R.id.btn_no_network_continue -> {
          if (viewModel.hasArDefinitions.value == true) {
            findNavController()
                .navigate(SplashFragmentDirections.actionToFragCheckResource())
          } else {
            // The local XT and EMAX2 definition sets are both required; if either is empty the
            // user only gets the no-sources dialog.
            val emax2Defs = viewModel.pickEMAX2ArDefsAll().toList()
            val xtDefs = viewModel.pickXTArDefsAll().toList()
            if (!emax2Defs.isNullOrEmpty() && !xtDefs.isNullOrEmpty()) {
              // No definitions available: use the local sources
              val resourceFiles = mutableSetOf<String>()
              var endStatusXt = false
              // The XT definitions are loaded first, then hasArDefinitions is checked to decide
              // whether this pass can compute and download.
              viewModel.pickXTDefs()
              if (viewModel.hasArDefinitions.value == true) {
                viewModel.computeArResources(resourceFiles)
                endStatusXt =
                    viewModel.updateArDefResDownload(ldItemProgress, ldItemCount, ldItemCountFail, ldUpdateDefsProgressMessage)
              }
              var endStatusEma = false
              // Loads the EMAX2 definitions as a second pass, reusing the same progress LiveData,
              // so the bars show this pass after the XT one.
              viewModel.pickEMAX2Defs()
              if (viewModel.hasArDefinitions.value == true) {
                viewModel.computeArResources(resourceFiles)
                endStatusEma =
                    viewModel.updateArDefResDownload(ldItemProgress, ldItemCount, ldItemCountFail, ldUpdateDefsProgressMessage)
              }
              viewModel.removeUnnecessaryAssets(resourceFiles)
              // Both passes must report success; a pass skipped because no definitions loaded
              // keeps its status false and leads to FAIL.
              if (endStatusEma && endStatusXt) {
                findNavController()
                    .navigate(SplashFragmentDirections.actionToFragCheckResource())
              } else {
                // postValue delivers later on the main thread, and the FAIL then shows the
                // partial-update dialog through ObserverUpdateDefs.
                ldUpdateDefs.postValue(SemaphoreResult.FAIL)
              }
            } else {
              AlertDialog.Builder(requireContext(), requireContext().getCustomStyleResId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themeDialog))
                  .setTitle("No sources available")
                  .setMessage("You don't have any local source for work")
                  .setPositiveButton(R.string.action_cta_ok) { dialog, _ ->  dialog.dismiss() }
                  .show()
            }
          }
        }
        else -> Toast.makeText(view.context, "Non handled yet", Toast.LENGTH_LONG).show()
      }
    }
  }

  private inner class ListenerUpdatePartialsDialogClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      // The dialog is dismissed before navigating or going back, whatever button was pressed.
      dialog.dismiss()
      when(which) {
        DialogInterface.BUTTON_POSITIVE -> findNavController().navigate(SplashFragmentDirections.actionToFragCheckResource())
        DialogInterface.BUTTON_NEGATIVE -> requireActivity().onBackPressed()
        else -> Toast.makeText(requireContext(), "Non handled yet", Toast.LENGTH_LONG).show()
      }
    }
  }
}
