/*
 * Entry screen that routes the user by the lookup status held in the activity-scoped warranty view
 * model. The state observer navigates to user registration on NOT_FOUND and to the warranty list
 * on USER_FOUND. On NOT_INITIALIZED it asks the view model to initialize, and any later state
 * values reach the same observer while the view lives. Any other status, or null, leaves the
 * screen as is.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import app.ui.binding.ExtendedWarrantySplashBinding
import warranty.LookupStatus

class ExtendedWarrantySplashFragment : Hilt_ExtendedWarrantySplashFragment<ExtendedWarrantySplashBinding>() {

    /**
     * Both helpers are lazy and are created on first use in onViewCreated.
     */
    private val splashClickListener by lazy { SplashClickListener() }
    private val stateObserver by lazy { StateObserver() }
    private val viewModel: ExtendedWarrantyViewModel by activityViewModels()

    override fun onDestroyView() {
        // The observer is removed before the base teardown, so a state change can no longer
        // trigger navigation from a destroyed view.
        getViewModelOf(this).state.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner means LiveData delivers its current value once the
        // view becomes active, so a status already set when the screen opens routes at once.
        getViewModelOf(this).state.observe(viewLifecycleOwner, stateObserver)
        binding.btnExtendedWarrantySplashNoProfile.setOnClickListener(splashClickListener)
    }

    private inner class SplashClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }
    }

    private inner class StateObserver : Observer<LookupStatus> {

        override fun onChanged(value: LookupStatus?) {
            when(value) {
                LookupStatus.NOT_FOUND -> {
                    ExtendedWarrantySplashDirections
                        .toUserRegistration()
                        .apply { this@ExtendedWarrantySplashFragment.findNavController().navigate(this) }
                }
                LookupStatus.USER_FOUND -> {
                    ExtendedWarrantySplashDirections
                        .toWarrantyList()
                        .apply { this@ExtendedWarrantySplashFragment.findNavController().navigate(this) }
                }
                LookupStatus.NOT_INITIALIZED -> {
                    // Initialization is only requested here; the resulting status comes back
                    // through onChanged and picks the route.
                    getViewModelOf(this@ExtendedWarrantySplashFragment).initialize()
                }
                else -> { }
            }
        }
    }

    private companion object {
        private fun getViewModelOf(fragment: ExtendedWarrantySplashFragment): ExtendedWarrantyViewModel =
            fragment.viewModel
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ExtendedWarrantySplashBinding =
        ExtendedWarrantySplashBinding.inflate(inflater, container, false)
}
