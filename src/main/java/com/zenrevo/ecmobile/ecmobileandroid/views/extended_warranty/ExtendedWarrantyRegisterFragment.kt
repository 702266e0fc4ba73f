/*
 * Keeps a WarrantyFormModel in step with a registration form, then submits it through the
 * activity-scoped view model. Text watchers copy each field into the model on every edit, and the
 * two spinner listeners set its dealer and type. The type listener also shows or hides field
 * groups. A property-changed callback with id 0 pushes the whole model back into the views.
 * onViewCreated attaches all listeners, fills the model from the stored contact and the view
 * model's warranty profile, then loads and observes the country list; onDestroyView detaches them
 * again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty

import app.warranty.ui.CountryAdapter
import app.warranty.ui.ProfileTypeAdapter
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
import androidx.navigation.fragment.findNavController
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ExtendedWarrantyRegisterBinding
import it.abb.ekipconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.device.contract.NotificationHelper
import app.util3.getUserProfile
import app.util.encryptedPreferences
import app.util.setVisible
import warranty.ObservableItem
import warranty.UserType
import warranty.WarrantyFormModel

@AndroidEntryPoint
class ExtendedWarrantyRegisterFragment : Hilt_ExtendedWarrantyRegisterFragment<ExtendedWarrantyRegisterBinding>() {

    /**
     * Lazy because requireContext() only works once the fragment is attached; backs countrySpinner
     * and gets its items from ListObserver.
     */
    private val unitAdapter by lazy {
        CountryAdapter(requireContext())
    }

    /**
     * Backs userTypeSpinner; ProfileCallback asks it for the position of the model's type to
     * select the matching row.
     */
    private val regionAdapter by lazy {
        ProfileTypeAdapter(requireContext())
    }

    /**
     * Form state for the whole fragment instance, so it outlives a destroyed view; watchers and
     * spinner listeners write to it, and the register button reads, validates and converts it.
     */
    private val profile: WarrantyFormModel = WarrantyFormModel()

    /**
     * Created once per fragment instance and attached again each time onViewCreated runs.
     */
    private val clickListener: View.OnClickListener = ViewClickListener()
    private val unitListener: AdapterView.OnItemSelectedListener = UnitSelectionListener()
    private val typeListener: AdapterView.OnItemSelectedListener = TypeSelectionListener()
    private val listObserver by lazy { ListObserver() }
    private val profileCallback by lazy { ProfileCallback() }

    /**
     * Scoped to the host activity, so its profile id, warranty profile and country list are read
     * from the activity-level instance.
     */
    private val viewModel: ExtendedWarrantyViewModel by activityViewModels()

    /**
     * attachToParent is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ExtendedWarrantyRegisterBinding =
        ExtendedWarrantyRegisterBinding.inflate(inflater, container, false)

    /**
     * Kept as fields so onDestroyView can pass the same instances to removeTextChangedListener,
     * which removes only the exact object that was added.
     */
    private val abacusCodeWatcher: TextWatcher by lazy { AbacusCodeWatcher() }
    private val addressWatcher: TextWatcher by lazy { AddressWatcher() }
    private val cityWatcher: TextWatcher by lazy { CityWatcher() }
    private val companyWatcher: TextWatcher by lazy { CompanyWatcher() }
    private val contactWatcher: TextWatcher by lazy { ContactWatcher() }
    private val nameWatcher: TextWatcher by lazy { NameWatcher() }
    private val surnameWatcher: TextWatcher by lazy { SurnameWatcher() }
    private val stateWatcher: TextWatcher by lazy { StateWatcher() }
    private val zipcodeWatcher: TextWatcher by lazy { ZipcodeWatcher() }

    /**
     * Detaches every watcher and the countries observer before the superclass tears the view down,
     * mirroring what onViewCreated attached.
     */
    override fun onDestroyView() {
        binding.txtExtendedWarrantyRegisterAbacusCode.removeTextChangedListener(abacusCodeWatcher)
        binding.txtExtendedWarrantyRegisterAddress.removeTextChangedListener(addressWatcher)
        binding.txtExtendedWarrantyRegisterCity.removeTextChangedListener(cityWatcher)
        binding.txtExtendedWarrantyRegisterCompany.removeTextChangedListener(companyWatcher)
        binding.txtExtendedWarrantyRegisterEmail.removeTextChangedListener(contactWatcher)
        binding.firstNameInput.removeTextChangedListener(nameWatcher)
        binding.lastNameInput.removeTextChangedListener(surnameWatcher)
        binding.txtExtendedWarrantyRegisterState.removeTextChangedListener(stateWatcher)
        binding.txtExtendedWarrantyRegisterZipcode.removeTextChangedListener(zipcodeWatcher)

        viewModel.countries.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Order matters: adapters first, then the model callback and watchers, then loading data, so
     * every change made by the loads reaches the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.countrySpinner.adapter = unitAdapter
        binding.userTypeSpinner.adapter = regionAdapter

        binding.btnExtendedWarrantyRegister.setOnClickListener(clickListener)

        // Registered before the model is filled below, so any notification those loads raise with
        // property id 0 fills the views.
        profile.addOnPropertyChangedCallback(profileCallback)

        // Attached before the model is loaded; when ProfileCallback calls setText, these watchers
        // write the same text back into the model, and ProfileCallback ignores non-zero property
        // ids.
        binding.txtExtendedWarrantyRegisterAbacusCode.addTextChangedListener(abacusCodeWatcher)
        binding.txtExtendedWarrantyRegisterAddress.addTextChangedListener(addressWatcher)
        binding.txtExtendedWarrantyRegisterCity.addTextChangedListener(cityWatcher)
        binding.txtExtendedWarrantyRegisterCompany.addTextChangedListener(companyWatcher)
        binding.txtExtendedWarrantyRegisterEmail.addTextChangedListener(contactWatcher)
        binding.firstNameInput.addTextChangedListener(nameWatcher)
        binding.lastNameInput.addTextChangedListener(surnameWatcher)
        binding.txtExtendedWarrantyRegisterState.addTextChangedListener(stateWatcher)
        binding.txtExtendedWarrantyRegisterZipcode.addTextChangedListener(zipcodeWatcher)

        // Spinners can report a selection once laid out, which writes the shown item into the
        // model through these listeners.
        binding.countrySpinner.onItemSelectedListener = unitListener
        binding.userTypeSpinner.onItemSelectedListener = typeListener

        // The signed-in user's contact is read from encrypted preferences and copied into the
        // form.
        val context = requireContext()
        val preferences = context.encryptedPreferences()
        val contact = preferences.getUserProfile()

        // The id comes from the view model; the warranty profile is loaded after the contact, so
        // any value it sets replaces the contact's value.
        profile.id = viewModel.profileId
        profile.updateFromContact(contact)

        // This local shadows the field, so the model is reached through this.profile for the rest
        // of the method.
        val profile = viewModel.warrantyProfile.value
        this.profile.loadFromWarrantyProfile(profile)

        // Loading is started before observing; the observer also gets the current list at once if
        // one is already stored.
        viewModel.loadCountries()

        viewModel.countries.observe(viewLifecycleOwner, listObserver)

        // A name already filled in by the loads is locked; a blank one stays editable. Example: a
        // contact first name of "Ana" disables firstNameInput.
        binding.firstNameInput.isEnabled = this.profile.nameFirst.isBlank()
        binding.lastNameInput.isEnabled = this.profile.nameLast.isBlank()
    }

    /**
     * Handles only the register button; clicks on any other view id fall through the when and do
     * nothing.
     */
    private inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val id = v?.id

            when (id) {
                R.id.btn_extended_warranty_register -> {
                    // Nothing is sent unless the model passes isValid(); otherwise the button
                    // stays enabled and a precondition error is shown.
                    if (profile.isValid()) {
                        // Disabled while the request runs so a second tap cannot start a second
                        // createProfile call; it is re-enabled only on failure.
                        v?.isEnabled = false
                        // Runs in the fragment's lifecycle scope on the main thread, so the
                        // notification and navigation after the suspend call touch the UI on the
                        // main thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            // The form model is converted to a warranty profile and sent with
                            // sendEmail set to false.
                            val success = viewModel.createProfile(profile.toWarrantyProfile(), sendEmail = false)

                            if (success) {
                                viewModel
                                    .notificationHelper
                                    .showNotification(
                                        activity = requireActivity(),
                                        style = NotificationHelper.NotificationStyle.SUCCESS,
                                        stringRes = R.string.toast_extended_warranty_profile_create_success,
                                        duration = NotificationHelper.NotificationDuration.SHORT
                                    )

                                // On success the screen is left, so the button is not re-enabled.
                                findNavController().navigate(ExtendedWarrantyRegisterDirections.toHome())
                            } else {
                                v?.isEnabled = true
                                viewModel
                                    .notificationHelper
                                    .showNotification(
                                        activity = requireActivity(),
                                        style = NotificationHelper.NotificationStyle.ERROR,
                                        stringRes = R.string.toast_extended_warranty_profile_create_error,
                                        duration = NotificationHelper.NotificationDuration.SHORT
                                    )
                            }
                        }
                    } else {
                        viewModel
                            .notificationHelper
                            .showNotification(
                                activity = requireActivity(),
                                style = NotificationHelper.NotificationStyle.ERROR,
                                stringRes = R.string.toast_extended_warranty_profile_precondition_error,
                                duration = NotificationHelper.NotificationDuration.SHORT
                            )
                    }
                }
            }
        }
    }

    /**
     * Copies the chosen country item into the model's dealer field.
     */
    private inner class UnitSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The nullable cast lets a null item pass as null, which the let below skips; an item
            // of another type would throw.
            val unit = parent!!.adapter.getItem(position) as ObservableItem?

            unit?.let {
                profile.dealer = it
            }
        }

        /**
         * Clearing the selection leaves the previous dealer in the model.
         */
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Stores the chosen user type and shows only the fields that type uses; hidden fields keep
     * whatever text the model already holds.
     */
    private inner class TypeSelectionListener : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Same cast rule as the country listener: a null item is skipped, so profile.type
            // keeps its old value.
            val userType = parent!!.adapter.getItem(position) as UserType?

            userType?.let {
                profile.type = it
            }

            binding.run {
                when (userType) {
                    // End users see company and the full address block; the abacus code is hidden.
                    UserType.END_USER -> {
                        lblExtendedWarrantyRegisterCompany.setVisible(true)
                        txtExtendedWarrantyRegisterCompany.setVisible(true)
                        lblExtendedWarrantyRegisterAddress.setVisible(true)
                        txtExtendedWarrantyRegisterAddress.setVisible(true)
                        lblExtendedWarrantyRegisterCity.setVisible(true)
                        txtExtendedWarrantyRegisterCity.setVisible(true)
                        lblExtendedWarrantyRegisterState.setVisible(true)
                        txtExtendedWarrantyRegisterState.setVisible(true)
                        lblExtendedWarrantyRegisterZipcode.setVisible(true)
                        txtExtendedWarrantyRegisterZipcode.setVisible(true)

                        lblExtendedWarrantyRegisterAbacusCode.setVisible(false)
                        txtExtendedWarrantyRegisterAbacusCode.setVisible(false)
                    }
                    // These business types see company and abacus code but no address block.
                    UserType.PANEL_BUILDER,
                    UserType.OEM,
                    UserType.SYSTEM_INTEGRTOR,
                    UserType.UTILITY,
                    UserType.WHOLESALER -> {
                        lblExtendedWarrantyRegisterCompany.setVisible(true)
                        txtExtendedWarrantyRegisterCompany.setVisible(true)
                        lblExtendedWarrantyRegisterAddress.setVisible(false)
                        txtExtendedWarrantyRegisterAddress.setVisible(false)
                        lblExtendedWarrantyRegisterCity.setVisible(false)
                        txtExtendedWarrantyRegisterCity.setVisible(false)
                        lblExtendedWarrantyRegisterState.setVisible(false)
                        txtExtendedWarrantyRegisterState.setVisible(false)
                        lblExtendedWarrantyRegisterZipcode.setVisible(false)
                        txtExtendedWarrantyRegisterZipcode.setVisible(false)

                        lblExtendedWarrantyRegisterAbacusCode.setVisible(true)
                        txtExtendedWarrantyRegisterAbacusCode.setVisible(true)
                    }
                    // This type sees only the abacus code.
                    UserType.ABB_SALES_UNIT -> {
                        lblExtendedWarrantyRegisterCompany.setVisible(false)
                        txtExtendedWarrantyRegisterCompany.setVisible(false)
                        lblExtendedWarrantyRegisterAddress.setVisible(false)
                        txtExtendedWarrantyRegisterAddress.setVisible(false)
                        lblExtendedWarrantyRegisterCity.setVisible(false)
                        txtExtendedWarrantyRegisterCity.setVisible(false)
                        lblExtendedWarrantyRegisterState.setVisible(false)
                        txtExtendedWarrantyRegisterState.setVisible(false)
                        lblExtendedWarrantyRegisterZipcode.setVisible(false)
                        txtExtendedWarrantyRegisterZipcode.setVisible(false)

                        lblExtendedWarrantyRegisterAbacusCode.setVisible(true)
                        txtExtendedWarrantyRegisterAbacusCode.setVisible(true)
                    }
                    else -> {
                        lblExtendedWarrantyRegisterCompany.setVisible(false)
                        txtExtendedWarrantyRegisterCompany.setVisible(false)
                        lblExtendedWarrantyRegisterAddress.setVisible(false)
                        txtExtendedWarrantyRegisterAddress.setVisible(false)
                        lblExtendedWarrantyRegisterCity.setVisible(false)
                        txtExtendedWarrantyRegisterCity.setVisible(false)
                        lblExtendedWarrantyRegisterState.setVisible(false)
                        txtExtendedWarrantyRegisterState.setVisible(false)
                        lblExtendedWarrantyRegisterZipcode.setVisible(false)
                        txtExtendedWarrantyRegisterZipcode.setVisible(false)

                        lblExtendedWarrantyRegisterAbacusCode.setVisible(false)
                        txtExtendedWarrantyRegisterAbacusCode.setVisible(false)
                    }
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Puts the loaded countries into the spinner and, if the model already has a dealer, selects
     * the matching item.
     */
    private inner class ListObserver : Observer<List<ObservableItem>> {
        override fun onChanged(value: List<ObservableItem>?) {
            unitAdapter.setItems(value)

            if (value != null && profile.dealer != null) {
                // Matching uses equals. Example: a dealer equal to the third list item gives index
                // 2 and selects row 2; no match gives -1 and the selection is left alone.
                val index = value.indexOf(profile.dealer)

                if (index >= 0) {
                    // Replaced with the list's own instance so the model holds the same object the
                    // spinner shows.
                    profile.dealer = value[index]

                    // The spinner's listener may then set the dealer again to this same item.
                    binding.countrySpinner.setSelection(index)
                }
            }
        }
    }

    /**
     * Copies every model field into its view when the model reports that all properties changed.
     */
    private inner class ProfileCallback : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Property id 0 signals that all properties changed
            if (sender is WarrantyFormModel && propertyId == 0) {
                binding.run {
                    // setText also fires the field's watcher, which writes the same value back
                    // into the model.
                    firstNameInput.setText(sender.nameFirst)
                    lastNameInput.setText(sender.nameLast)
                    txtExtendedWarrantyRegisterEmail.setText(sender.email)
                    // The spinner is moved to the adapter position of the model's type, which in
                    // turn runs TypeSelectionListener and updates field visibility.
                    userTypeSpinner.setSelection(regionAdapter.getPosition(sender.type))
                    txtExtendedWarrantyRegisterCompany.setText(sender.company)
                    txtExtendedWarrantyRegisterAddress.setText(sender.address)
                    txtExtendedWarrantyRegisterCity.setText(sender.city)
                    txtExtendedWarrantyRegisterState.setText(sender.state)
                    txtExtendedWarrantyRegisterZipcode.setText(sender.zipCode)
                    txtExtendedWarrantyRegisterAbacusCode.setText(sender.abacusCode)
                }
            }
        }
    }

    /**
     * Every watcher works the same way: onTextChanged copies the field's full current text into
     * one model property, turning null into an empty string; the before and after hooks do
     * nothing.
     */
    private inner class AbacusCodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on each keystroke and on setText, so the abacus code always matches the field,
            // even while the field is hidden.
            profile.abacusCode = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class AddressWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The address is kept even when the address group is hidden for the chosen type.
            profile.address = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class CityWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Writes the city field's current text to the model.
            profile.city = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class CompanyWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Writes the company field's current text to the model.
            profile.company = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class ContactWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The email field feeds the model's email property.
            profile.email = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class NameWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Still fires for a disabled field when ProfileCallback calls setText, so a locked
            // name stays in the model.
            profile.nameFirst = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class SurnameWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Same as the first name: a locked last name is still copied in when setText runs.
            profile.nameLast = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class StateWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Writes the state field's current text to the model.
            profile.state = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private inner class ZipcodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The zip code is kept as text, so an empty field gives an empty string.
            profile.zipCode = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }
}
