/*
 * Shows an editable form for a warranty profile and saves it through the activity-scoped view
 * model. When the view is created, the form model is seeded from the view model's current profile,
 * and its change callback copies the fields into the inputs and the user-type spinner. After that,
 * text watchers and spinner listeners copy each edit back into the same WarrantyFormModel, so
 * every inner class shares that one object as the form state. The country list arrives through
 * LiveData and is matched against the model's dealer. The register click validates the model,
 * sends it for update and, on success, pops this screen off the navigation stack.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import app.warranty.ui.CountryAdapter
import app.warranty.ui.ProfileTypeAdapter
import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ExtendedWarrantyProfileUpdateBinding
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import dagger.hilt.android.AndroidEntryPoint
import it.abb.ekipconnect.R
import kotlinx.coroutines.launch
import app.device.contract.NotificationHelper
import app.util.setVisible
import warranty.ObservableItem
import warranty.UserType
import warranty.WarrantyFormModel
import androidx.navigation.fragment.NavHostFragment

/**
 * View to update warranty profile
 */
@AndroidEntryPoint
class ExtendedWarrantyProfileUpdateFragment :
    Hilt_ExtendedWarrantyProfileUpdateFragment<ExtendedWarrantyProfileUpdateBinding>() {
    /**
     * Lazy because requireContext() throws until the fragment is attached, so the adapters can
     * only be built once the view is being set up.
     */
    private val primaryAdapter by lazy { CountryAdapter(requireContext()) }
    private val secondaryAdapter by lazy { ProfileTypeAdapter(requireContext()) }
    /**
     * Created with the fragment instance, not the view, so it outlives a view rebuild, and
     * onViewCreated reloads it from the view model each time.
     */
    private val profileState = WarrantyFormModel()

    /**
     * Listeners are plain instances, built eagerly because they touch no context or binding until
     * their callbacks run.
     */
    private val clickListener = ListenerViewClick()
    private val typeSelectionListener = TypeSelectionListener()
    private val sellerSelectionListener = SellerSelectionListener()

    private val itemsObserver by lazy { ItemsObserver() }
    private val bindingCallback by lazy { BindingCallback() }
    /**
     * Scoped to the hosting activity, so profileId and warrantyProfile are whatever another screen
     * of that activity left there before navigating here.
     */
    private val viewModel: ExtendedWarrantyViewModel by activityViewModels()

    private val abacusCodeWatcher by lazy { AbacusCodeWatcher() }
    private val addressWatcher by lazy { AddressWatcher() }
    private val cityWatcher by lazy { CityWatcher() }
    private val companyWatcher by lazy { CompanyWatcher() }
    private val referenceWatcher by lazy { ReferenceWatcher() }
    private val serialWatcher by lazy { SerialWatcher() }
    private val emailWatcher by lazy { EmailWatcher() }
    private val stateWatcher by lazy { StateWatcher() }
    private val zipcodeWatcher by lazy { ZipcodeWatcher() }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ExtendedWarrantyProfileUpdateBinding {
        return ExtendedWarrantyProfileUpdateBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Order matters: adapters must be set before selection listeners fire, and the property
     * callback and text watchers must be attached before loadFromWarrantyProfile. The load's
     * change notice then fills the inputs, and each setText goes back through its watcher, writing
     * the same value into profileState.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.countrySpinner.adapter = primaryAdapter
        binding.userTypeSpinner.adapter = secondaryAdapter

        binding.registerButton.setOnClickListener(clickListener)
        profileState.addOnPropertyChangedCallback(bindingCallback)

        binding.abacusCodeInput.addTextChangedListener(abacusCodeWatcher)
        binding.addressInput.addTextChangedListener(addressWatcher)
        binding.cityInput.addTextChangedListener(cityWatcher)
        binding.companyInput.addTextChangedListener(companyWatcher)
        binding.emailInput.addTextChangedListener(referenceWatcher)
        binding.firstNameInput.addTextChangedListener(serialWatcher)
        binding.lastNameInput.addTextChangedListener(emailWatcher)
        binding.stateInput.addTextChangedListener(stateWatcher)
        binding.zipcodeInput.addTextChangedListener(zipcodeWatcher)

        binding.countrySpinner.onItemSelectedListener = typeSelectionListener
        binding.userTypeSpinner.onItemSelectedListener = sellerSelectionListener

        // The id is copied separately from the loaded profile fields before the load runs.
        profileState.id = viewModel.profileId
        val warrantyProfile = viewModel.warrantyProfile.value
        profileState.loadFromWarrantyProfile(warrantyProfile)

        // observe() delivers the current list at once if LiveData already holds one, so
        // ItemsObserver can run before or after the request above completes.
        viewModel.loadCountries()
        viewModel.countries.observe(viewLifecycleOwner, itemsObserver)
    }

    /**
     * Watchers are detached while the binding is still reachable, before super.onDestroyView().
     */
    override fun onDestroyView() {
        binding.abacusCodeInput.removeTextChangedListener(abacusCodeWatcher)
        binding.addressInput.removeTextChangedListener(addressWatcher)
        binding.cityInput.removeTextChangedListener(cityWatcher)
        binding.companyInput.removeTextChangedListener(companyWatcher)
        binding.emailInput.removeTextChangedListener(referenceWatcher)
        binding.firstNameInput.removeTextChangedListener(serialWatcher)
        binding.lastNameInput.removeTextChangedListener(emailWatcher)
        binding.stateInput.removeTextChangedListener(stateWatcher)
        binding.zipcodeInput.removeTextChangedListener(zipcodeWatcher)

        viewModel.countries.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /**
     * Bound to the country spinner; each chosen entry becomes profileState.dealer, and a null item
     * leaves the previous dealer in place.
     */
    private inner class TypeSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The !! assumes Android always passes the spinner here, and the cast assumes the
            // country adapter yields ObservableItem entries.
            val selected = parent!!.adapter.getItem(position) as ObservableItem?
            if (selected != null) {
                profileState.dealer = selected
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Handles only the view whose id matches the register button; clicks from any other id fall
     * through the when and do nothing.
     */
    private inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(view: View?) {
            val viewId = view?.id
            when (viewId) {
                R.id.btn_extended_warranty_register -> {
                    // Validation happens before any coroutine starts, so an invalid form only
                    // shows the precondition notification and sends nothing.
                    if (profileState.isValid()) {
                        // lifecycleScope is the fragment's lifecycle, not the view's, so the
                        // launched update is cancelled only when the fragment itself is destroyed.
                        lifecycleScope.launch(Dispatchers.Main) {
                            val success = viewModel.updateProfile(profileState.toWarrantyProfile(), true)
                            if (success) {
                                viewModel.notificationHelper.showNotification(
                                    requireActivity(),
                                    NotificationHelper.NotificationStyle.SUCCESS,
                                    R.string.toast_extended_warranty_profile_update_success,
                                    NotificationHelper.NotificationDuration.SHORT
                                )
                                // Leaving the screen happens only after a successful update; on
                                // failure the form stays open with the user's edits intact.
                                NavHostFragment.findNavController(this@ExtendedWarrantyProfileUpdateFragment).popBackStack()
                            } else {
                                viewModel.notificationHelper.showNotification(
                                    requireActivity(),
                                    NotificationHelper.NotificationStyle.ERROR,
                                    R.string.toast_extended_warranty_profile_update_error,
                                    NotificationHelper.NotificationDuration.SHORT
                                )
                            }
                        }
                    } else {
                        viewModel.notificationHelper.showNotification(
                            requireActivity(),
                            NotificationHelper.NotificationStyle.ERROR,
                            R.string.toast_extended_warranty_profile_precondition_error,
                            NotificationHelper.NotificationDuration.SHORT
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes model values into the views; the reverse path runs through the text watchers and
     * spinner listeners below.
     */
    private inner class BindingCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            if (sender is WarrantyFormModel) {
                when (propertyId) {

                    // Property id 0 is the data binding id for a change to the whole object. Only
                    // that case refreshes the form, and notices for single properties are ignored
                    // here. The country spinner is not set here; ItemsObserver selects it once the
                    // list is known.
                    0 -> {
                        binding.firstNameInput.setText(sender.nameFirst)
                        binding.lastNameInput.setText(sender.nameLast)
                        binding.emailInput.setText(sender.email)
                        // getPosition returns -1 when the type is not in the adapter, and that
                        // value is passed to setSelection unchanged.
                        binding.userTypeSpinner.setSelection(secondaryAdapter.getPosition(sender.type))
                        binding.companyInput.setText(sender.company)
                        binding.addressInput.setText(sender.address)
                        binding.cityInput.setText(sender.city)
                        binding.stateInput.setText(sender.state)
                        binding.zipcodeInput.setText(sender.zipCode)
                        binding.abacusCodeInput.setText(sender.abacusCode)
                    }
                }
            }
        }
    }

    /**
     * Loads the country list into the adapter and then reselects the stored dealer. For example,
     * if the dealer equals the item at index 2, the dealer becomes the list's own instance at
     * index 2 and the spinner selects row 2. If indexOf returns -1, the dealer and the spinner are
     * left as they were.
     */
    private inner class ItemsObserver : Observer<List<ObservableItem>> {
        override fun onChanged(observable: List<ObservableItem>?) {
            primaryAdapter.setItems(observable)
            if (observable != null && profileState.dealer != null) {
                // indexOf matches through ObservableItem's equals, so a dealer loaded from the
                // profile can match a freshly fetched list entry.
                val index: Int = observable.indexOf(profileState.dealer)
                if (index >= 0) {
                    profileState.dealer = observable[index]
                    binding.countrySpinner.setSelection(index)
                }
            }
        }
    }

    /**
     * Stores the chosen user type and shows only the fields that type uses. The first-name,
     * last-name and email inputs are never touched, so they stay visible for every type.
     */
    private inner class SellerSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // A null item leaves profileState.type unchanged but still reaches the else branch
            // below, which hides all twelve views.
            val selected = parent!!.adapter.getItem(position) as UserType?
            if (selected != null) {
                profileState.type = selected
            }
            // Visibility per type: ABB_SALES_UNIT shows only the abacus code; PANEL_BUILDER, OEM,
            // WHOLESALER, UTILITY and SYSTEM_INTEGRTOR show company and abacus code; END_USER
            // shows company, address, city, state and zip but not the abacus code. Hiding a field
            // leaves its text, and its value in profileState, as it was.
            when (selected) {
                UserType.ABB_SALES_UNIT -> {
                    binding.companyLabel.setVisible(false)
                    binding.companyInput.setVisible(false)
                    binding.addressLabel.setVisible(false)
                    binding.addressInput.setVisible(false)
                    binding.cityLabel.setVisible(false)
                    binding.cityInput.setVisible(false)
                    binding.stateLabel.setVisible(false)
                    binding.stateInput.setVisible(false)
                    binding.zipcodeLabel.setVisible(false)
                    binding.zipcodeInput.setVisible(false)
                    binding.abacusCodeLabel.setVisible(true)
                    binding.abacusCodeInput.setVisible(true)
                }
                UserType.PANEL_BUILDER,
                UserType.OEM,
                UserType.WHOLESALER,
                UserType.UTILITY,
                UserType.SYSTEM_INTEGRTOR -> {
                    binding.companyLabel.setVisible(true)
                    binding.companyInput.setVisible(true)
                    binding.addressLabel.setVisible(false)
                    binding.addressInput.setVisible(false)
                    binding.cityLabel.setVisible(false)
                    binding.cityInput.setVisible(false)
                    binding.stateLabel.setVisible(false)
                    binding.stateInput.setVisible(false)
                    binding.zipcodeLabel.setVisible(false)
                    binding.zipcodeInput.setVisible(false)
                    binding.abacusCodeLabel.setVisible(true)
                    binding.abacusCodeInput.setVisible(true)
                }
                UserType.END_USER -> {
                    binding.companyLabel.setVisible(true)
                    binding.companyInput.setVisible(true)
                    binding.addressLabel.setVisible(true)
                    binding.addressInput.setVisible(true)
                    binding.cityLabel.setVisible(true)
                    binding.cityInput.setVisible(true)
                    binding.stateLabel.setVisible(true)
                    binding.stateInput.setVisible(true)
                    binding.zipcodeLabel.setVisible(true)
                    binding.zipcodeInput.setVisible(true)
                    binding.abacusCodeLabel.setVisible(false)
                    binding.abacusCodeInput.setVisible(false)
                }
                else -> {
                    binding.companyLabel.setVisible(false)
                    binding.companyInput.setVisible(false)
                    binding.addressLabel.setVisible(false)
                    binding.addressInput.setVisible(false)
                    binding.cityLabel.setVisible(false)
                    binding.cityInput.setVisible(false)
                    binding.stateLabel.setVisible(false)
                    binding.stateInput.setVisible(false)
                    binding.zipcodeLabel.setVisible(false)
                    binding.zipcodeInput.setVisible(false)
                    binding.abacusCodeLabel.setVisible(false)
                    binding.abacusCodeInput.setVisible(false)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * Every watcher below copies the full current text into one profileState field on each change,
     * mapping a null sequence to an empty string. beforeTextChanged and afterTextChanged are left
     * empty.
     */
    private inner class AddressWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.address = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private inner class AbacusCodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.abacusCode = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private inner class CityWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.city = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private inner class CompanyWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.company = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Attached to emailInput and fills profileState.email.
     */
    private inner class ReferenceWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.email = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Attached to firstNameInput and fills profileState.nameFirst.
     */
    private inner class SerialWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.nameFirst = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Attached to lastNameInput and fills profileState.nameLast.
     */
    private inner class EmailWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.nameLast = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private inner class StateWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.state = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Attached to zipcodeInput; like the other watchers, it also fires when BindingCallback calls
     * setText, echoing the loaded value back into the model.
     */
    private inner class ZipcodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            profileState.zipCode = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
