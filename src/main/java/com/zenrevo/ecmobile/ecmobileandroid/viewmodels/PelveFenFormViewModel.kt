/*
 * Backs a scheduling form. Each dropdown's choices sit in a LiveData list of NamedValue, and each
 * choice the user makes is written into the shared ScheduleBuilder `request`. The suspend load
 * methods read earlier selections from `request` to build their service calls, so the choices
 * cascade: product types need nothing, countries and devices need a product type, assistance types
 * also need a country, and time slots also need an assistance type. Callers therefore load a
 * level, pick a value, then load the next level.
 */
package com.zenrevo.ecmobile.ecmobileandroid.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device.contract.ApiClient
import app.device.contract.FileStore
import app.device3.NamedValue
import app.pelvefen.model.AssistanceTypes
import app.pelvefen.model.Countries
import app.pelvefen.model.Devices
import app.pelvefen.model.LabelSet
import app.pelvefen.model.ProductTypes
import app.pelvefen.model.ScheduleBuilder
import app.util.hasText
import javax.inject.Inject
import labels.LabelProvider

class PelveFenFormViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Lateinit, so it must be injected before any load method runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var pelveFenService: ApiClient
    @Inject lateinit var fileStore: FileStore

    /********************************************************************************************
     * Data fields
     ********************************************************************************************/

    private val _assistanceTypes = MutableLiveData<List<NamedValue>> (emptyList())
    val assistanceTypes : LiveData<List<NamedValue>> get() = _assistanceTypes

    private val _countries = MutableLiveData<List<NamedValue>> (emptyList())
    val countries : LiveData<List<NamedValue>> get() = _countries

    private val _devices = MutableLiveData<List<NamedValue>> (emptyList())
    val devices : LiveData<List<NamedValue>> get() = _devices

    private val _productTypes = MutableLiveData<List<NamedValue>> (emptyList())
    val productTypes : LiveData<List<NamedValue>> get() = _productTypes

    private val _timeSlots = MutableLiveData<List<NamedValue>> (emptyList())
     val timeSlots : LiveData<List<NamedValue>> get() = _timeSlots

    private val _loading = MutableLiveData(false)
    val loading : LiveData<Boolean> get() = _loading

    /**
     * A single mutable builder shared by every setter, load method and isFormComplete; the clear
     * methods empty only the lists, so selections stay in it.
     */
    val request = ScheduleBuilder()


    /********************************************************************************************
     * Public methods
     ********************************************************************************************/

    fun isFormComplete() : Boolean {
        // Device and time slot are not required here, and the phone field must pass hasText.
        return request.startDate != null && request.endDate != null && request.country != null && request.productType != null && request.assistanceType != null && hasText(request.phone)
    }

    fun setLoading(loading: Boolean) {
        // postValue lets background coroutines set the flag; observers see it once the main thread
        // applies it.
        _loading.postValue(loading)
    }

    suspend fun loadAssistanceTypesOrThrow(token: String) {
        val productType = request.productType
        val country = request.country
        // Missing prerequisites return silently and leave the previous list in place rather than
        // clearing it.
        if (productType == null || country == null) return

        // Service errors propagate to the caller, and a null name on either selection throws at
        // the !! operator; a null response or null items yields an empty list.
        val data = pelveFenService.fetchDetails(getApplication(), token, productType.name!!, country.name!!)
        _assistanceTypes.postValue(data?.items?.map { a -> a.toListItem() } ?: emptyList())
    }

    fun setAssistanceType(value : AssistanceTypes.AssistanceType?) {
        request.assistanceType = value
    }

    fun clearAssistanceTypes() {
        _assistanceTypes.postValue(emptyList())
    }

    fun selectFirstAssistanceType() {
        // Reads the current value, which does not yet include a list posted moments ago until the
        // main thread has delivered it.
        setAssistanceType(firstOrNull(_assistanceTypes.value))
    }

    suspend fun loadCountriesOrThrow(token: String) {
        val productType = request.productType ?: return

        val data = pelveFenService.fetchItems(getApplication(), token, productType.name!!)
        _countries.postValue(data.items?.map { a -> a.toListItem() } ?: emptyList())
    }

    fun setCountry(value : Countries.Country?) {
        request.country = value
    }

    fun clearCountries() {
        _countries.postValue(emptyList())
    }

    fun selectFirstCountry() {
        setCountry(firstOrNull(_countries.value))
    }

    suspend fun loadDevicesOrThrow(token: String) {
        // Devices depend only on the product type, not on the chosen country.
        val productType = request.productType ?: return

        val data = pelveFenService.fetchStatus(getApplication(), token, productType.name!!)
        _devices.postValue(data.items?.map { a -> a.toListItem() } ?: emptyList())
    }

    fun setDevice(value : Devices.Device?) {
        request.device = value
    }

    fun clearDevices() {
        _devices.postValue(emptyList())
    }

    fun selectFirstDevice() {
        setDevice(firstOrNull(_devices.value))
    }

    suspend fun loadProductTypesOrThrow(token: String) {
        val data = pelveFenService.fetchConfig(getApplication(), token)
        _productTypes.postValue(data.items?.map { a -> a.toListItem() } ?: emptyList())
    }

    fun setProductType(value: ProductTypes.ProductType?) {
        request.productType = value
    }

    fun selectFirstProductType() {
        setProductType(firstOrNull(_productTypes.value))
    }

    suspend fun loadTimeSlotsOrThrow(token: String) {
        val productType = request.productType
        val country = request.country
        val assistanceType = request.assistanceType
        // All three earlier selections are required; if any is missing, the time slot list keeps
        // its old contents.
        if (productType == null || country == null || assistanceType == null) return

        val data = pelveFenService.fetchSummary(getApplication(), token, productType.name!!, country.name!!, assistanceType.name!!)
        _timeSlots.postValue(data.items?.map { a -> a.toListItem() } ?: emptyList())
    }

    fun setTimeSlot(value: LabelSet.LabelledValue?) {
        request.timeSlot = value
    }

    fun clearTimeSlots() {
        _timeSlots.postValue(emptyList())
    }

    fun selectFirstTimeSlot() {
        setTimeSlot(firstOrNull(_timeSlots.value))
    }

    // Value of the first entry, or null when the list is missing or empty
    private fun <T> firstOrNull(list: List<NamedValue>?) : T? {
        if (list == null || list.isEmpty()) return null
        // The cast to T is unchecked and works only because toListItem stores the model object
        // itself as each entry's value.
        return list[0].value as T?
    }

    private fun LabelProvider.toListItem(): NamedValue {
        // The shown label is the item's toString, and the value is the item itself, which the
        // selectFirst methods pass back to the setters.
        return NamedValue(this.toString(), this)
    }
}
