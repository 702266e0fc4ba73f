/*
 * Holds one maintenance row and fills its label and value text. The adapter calls bind with a
 * label resource and at most one value. The holder decides which value to show from its own
 * adapter position rather than from which argument is set. The chosen value is then formatted as
 * either a percentage or a medium date.
 */
package maintenance

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DianaDeviceInfoItemBinding
import app.util2.DateUtils
import java.util.Calendar

class MaintenanceViewHolder(
    private val binding: DianaDeviceInfoItemBinding
): RecyclerView.ViewHolder(binding.root) {
    private var labelResId = 0
    private var healthIndexValue: Int? = null
    private var dateValue: Calendar? = null

    fun bind(
        @StringRes
        labelResId: Int,
        healthIndexValue: Int?,
        dateValue: Calendar?
    ) {
        this.labelResId = labelResId
        this.dateValue = dateValue
        this.healthIndexValue = healthIndexValue

        // A resource id of 0 means no label, so the text is cleared instead of looking up a
        // missing resource.
        if(labelResId != 0) {
            binding.deviceInfoLabel.setText(labelResId)
        } else {
            binding.deviceInfoLabel.text = null
        }

        // The choice follows bindingAdapterPosition, so only row 0 reads healthIndexValue. A
        // health value passed at any other row would be ignored. Example: 87 at row 0 becomes
        // "87%". A null in the value that position reads shows "---".
        binding.deviceInfoValue.text = when(bindingAdapterPosition) {
            0 -> healthIndexValue?.let { "$it%" } ?: "---"

            else -> dateValue?.let { DateUtils.dateMediumFormat.format(it.time) } ?: "---"
        }
    }
}
