package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentCallRequestFormBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel
import device.config.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.setVisible
import app.ui.widget.ListSpinnerAdapter

/**
 * ## CallRequestFormFragment
 *
 *
 *
 * Fragment allowing a user to create a request for assistance.
 */
internal class CallRequestFormFragment :
    Fragment(R.layout.fragment_call_request_form) {
    /**
     * The view model is scoped to the hosting activity, so its form state is shared with the
     * activity and outlives this fragment.
     */
    private val viewModel: PelveFenFormViewModel by activityViewModels()

    private val binding by viewBinding<FragmentCallRequestFormBinding>()

    /**
     * The adapters belong to the fragment instance, so the same ones are reattached to fresh
     * spinners when the view is recreated.
     */
    private val propertyNameAdapter by lazy { ListSpinnerAdapter() }
    private val firstPropertyNameAdapter by lazy { ListSpinnerAdapter() }
    private val secondPropertyNameAdapter by lazy { ListSpinnerAdapter() }
    private val thirdPropertyNameAdapter by lazy { ListSpinnerAdapter() }
    private val fourthPropertyNameAdapter by lazy { ListSpinnerAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind()
        observe()
    }

    /**
     * Attaches one adapter per spinner and wires each button to an authenticated request.
     */
    fun bind() {
        binding.sprPropertyName.adapter = propertyNameAdapter
        binding.sprFirstPropertyName.adapter = firstPropertyNameAdapter
        binding.sprSecondPropertyName.adapter = secondPropertyNameAdapter
        binding.sprThirdPropertyName.adapter = thirdPropertyNameAdapter
        binding.sprFourthPropertyName.adapter = fourthPropertyNameAdapter
        binding.btnRequestCall.setOnClickListener {
            // The token fetch and network calls run on the IO dispatcher. Every view change below
            // is switched back to the main thread with withContext.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.setLoading(true)
                val authToken = AuthManager.genericSource.fetchToken(
                    requireContext()
                )
                // A null or blank token means no signed-in session, so the request is never sent.
                // Loading is cleared before the coroutine returns.
                if (authToken.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        navigateToSignIn()
                    }
                    viewModel.setLoading(false)
                    return@launch
                }
                // runCatching turns any failure from the request into a Result, so it is shown
                // through showError instead of ending the coroutine with an exception.
                val result = runCatching {
                    viewModel.requestCall(authToken)
                }
                withContext(Dispatchers.Main) {
                    // On success the request view is shown and the update-needed group is hidden,
                    // the same outcome for every action here.
                    if (result.isSuccess) {
                        binding.nsvAssistanceCallRequest.setVisible(true)
                        binding.grpUpdateNeeded.setVisible(false)
                    } else {
                        showError(result.exceptionOrNull())
                    }
                }
                // Reached on both success and failure, so the loading state is always reset after
                // a token was obtained.
                viewModel.setLoading(false)
            }
        }
        binding.btnCancel.setOnClickListener {
            popBackStack()
        }
        binding.btnPrPr.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.setLoading(true)
                val authToken = AuthManager.genericSource.fetchToken(
                    requireContext()
                )
                if (authToken.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        navigateToSignIn()
                    }
                    viewModel.setLoading(false)
                    return@launch
                }
                val result = runCatching {
                    // Time slots are cleared before the update is requested. If the update fails,
                    // they remain empty rather than keeping the old entries.
                    viewModel.clearTimeSlots()
                    viewModel.requestAssistanceUpdate(authToken)
                }
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        binding.nsvAssistanceCallRequest.setVisible(true)
                        binding.grpUpdateNeeded.setVisible(false)
                    } else {
                        showError(result.exceptionOrNull())
                    }
                }
                viewModel.setLoading(false)
            }

        }
        // This action runs only on a double tap, not on a single click.
        binding.btnPrRgts.doOnDoubleTap {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.setLoading(true)
                val authToken = AuthManager.genericSource.fetchToken(
                    requireContext()
                )
                if (authToken.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        navigateToSignIn()
                    }
                    viewModel.setLoading(false)
                    return@launch
                }
                val result = runCatching {
                    viewModel.clearTimeSlots()
                    viewModel.requestAssistanceUpdate(authToken)
                }
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        binding.nsvAssistanceCallRequest.setVisible(true)
                        binding.grpUpdateNeeded.setVisible(false)
                    } else {
                        showError(result.exceptionOrNull())
                    }
                }
                viewModel.setLoading(false)
            }
        }
        binding.btnPrSrvc.doOnDoubleTap {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.setLoading(true)
                val authToken = AuthManager.genericSource.fetchToken(
                    requireContext()
                )
                if (authToken.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        navigateToSignIn()
                    }
                    viewModel.setLoading(false)
                    return@launch
                }
                val result = runCatching {
                    // Both lists are cleared, then assistance types are reloaded before the call
                    // update. If loading the types throws, requestCallUpdate is skipped and the
                    // error is shown.
                    viewModel.clearAssistanceTypes()
                    viewModel.clearTimeSlots()
                    viewModel.loadAssistanceTypes(authToken)
                    viewModel.requestCallUpdate(authToken)
                }
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        binding.nsvAssistanceCallRequest.setVisible(true)
                        binding.grpUpdateNeeded.setVisible(false)
                    } else {
                        showError(result.exceptionOrNull())
                    }
                }
                viewModel.setLoading(false)
            }
        }
        binding.btnCompleteVisit.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                viewModel.setLoading(true)
                val authToken = AuthManager.genericSource.fetchToken(
                    requireContext()
                )
                if (authToken.isNullOrBlank()) {
                    withContext(Dispatchers.Main) {
                        navigateToSignIn()
                    }
                    viewModel.setLoading(false)
                    return@launch
                }
                val result = runCatching {
                    viewModel.requestCallUpdate(authToken)
                }
                withContext(Dispatchers.Main) {
                    if (result.isSuccess) {
                        binding.nsvAssistanceCallRequest.setVisible(true)
                        binding.grpUpdateNeeded.setVisible(false)
                    } else {
                        showError(result.exceptionOrNull())
                    }
                }
                viewModel.setLoading(false)
            }
        }
    }

    /**
     * Shows the signed-in user's email and binds the current assistance request to the layout.
     */
    fun observe() {
        viewModel.keycloakUser.subscribe(this) {
            binding.txtLoggedInUser.text = it.email
        }
        viewModel.assistanceRequest
            .subscribe(this) {
            binding.modelList = it
        }
    }

}
