/*
 * Collects the inputs for a new schedule request as observable properties. Each setter tells the
 * registered data binding listeners which field changed. Start and end dates are picked
 * separately, and combineDateAndTime merges them into the preferred date-time. build then copies
 * these values into a PelveFenScheduleData.
 */
package app.pelvefen.model

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import app.util2.DateUtils
import java.util.Calendar
import java.util.Date

class ScheduleBuilder : Observable {

    // Field ids passed to notifyChange are the generated data binding ids.
    @Transient
    private val callbacks = PropertyChangeRegistry()

    var startDate: Date? = null
        set(value) {
            field = value
            // Listeners are notified on every assignment, even when the new value equals the old
            // one. The other setters follow the same pattern.
            callbacks.notifyChange(this, 104)
        }

    var endDate: Date? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 105)
        }

    var assistanceType: AssistanceTypes.AssistanceType? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 8)
        }

    var timeSlot: LabelSet.LabelledValue? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 116)
        }

    var productType: ProductTypes.ProductType? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 93)
        }

    var device: Devices.Device? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 37)
        }

    var country: Countries.Country? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 30)
        }

    var phone: String? = null
        set(value) {
            field = value
            callbacks.notifyChange(this, 85)
        }

    /**
     * Yields an empty string while startDate is unset, so a bound view shows nothing instead of
     * null. This derived value raises no change event of its own.
     */
    val formattedStartDate: String get() = startDate?.let { DateUtils.dateShortFormat.format(it) }.orEmpty()
    /**
     * endDate is formatted with the time format because only its time of day is used when the two
     * dates are combined.
     */
    val formattedEndDate: String get() = endDate?.let { DateUtils.timeShortFormat.format(it) }.orEmpty()

    /**
     * Combines the date of [startDate] with the time of day and time zone of [endDate].
     */
    fun combineDateAndTime(): Calendar? {
        // Both parts are required. With either one missing, build passes a null preferred
        // date-time.
        if (startDate == null || endDate == null) {
            return null
        }

        val date = Calendar.getInstance().apply { time = startDate!! }
        val time = Calendar.getInstance().apply { this.time = endDate!! }

        // For example, a startDate on 5 March and an endDate at 14:30:15 on any day give a
        // Calendar set to 5 March at 14:30:15.
        return Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH))
            set(Calendar.MONTH, date.get(Calendar.MONTH))
            set(Calendar.YEAR, date.get(Calendar.YEAR))
            set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, time.get(Calendar.MINUTE))
            set(Calendar.SECOND, time.get(Calendar.SECOND))

            timeZone = time.timeZone
        }
    }

    /**
     * Only the chosen fields are filled in. id, code, status and the other fields keep their null
     * defaults.
     */
    fun build(): PelveFenScheduleData =
        PelveFenScheduleData(
            assistanceType = assistanceType,
            timeSlot = timeSlot,
            productType = productType,
            device = device,
            userPreferredDatetime =combineDateAndTime(),
            country = country,
            phone = phone
        )

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        // A null callback is ignored rather than registered.
        callback?.let { callbacks.add(it) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback?) {
        callback?.let { callbacks.remove(it) }
    }

}
