/*
 * RecyclerView adapter with four fixed rows, fed by three independent data sources. Each setter
 * stores its source and refreshes only the rows that depend on it. onBindViewHolder then reads the
 * current sources by position and hands each row a label resource plus either a health value or a
 * date. Rows can be bound before any source is set, since every source starts null.
 */
package maintenance

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.ReportSection
import app.ui.binding.DianaDeviceInfoItemBinding
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import it.abb.ekipconnect.R

class MaintenanceAdapter : RecyclerView.Adapter<MaintenanceViewHolder>() {
    /**
     * Drives rows 1 and 2. Null until setPrediction is called.
     */
    private var prediction: DianaDeviceMaintenancePrediction? = null
    private var eolSource: DianaDeviceRemainingLife? = null
    /**
     * Drives row 0 through its summary score.
     */
    private var healthSource: ReportSection? = null

    override
    /**
     * The row layout is inflated without attaching to the parent, because RecyclerView attaches
     * item views itself.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
    = MaintenanceViewHolder(DianaDeviceInfoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override
    /**
     * Every branch yields Unit, so the expression body fits the Unit override. The else branch
     * only covers positions outside 0 to 3.
     */
    fun onBindViewHolder(holder: MaintenanceViewHolder, position: Int)
    = when(position) {
        0 -> {
            holder.bind(
                R.string.ekip_diana_device_info_health_index,
                healthSource?.summary?.score?.toInt(),
                null
            )
        }

        1 -> {
            holder.bind(
                R.string.ekip_diana_device_info_last_update,
                null,
                prediction?.deviceDiagnostics?.forecastEnd
            )
        }

        2 -> {
            holder.bind(
                R.string.ekip_diana_device_info_maintenance_next,
                null,
                prediction?.deviceDiagnostics?.forecastStart
            )
        }

        3 -> {
            holder.bind(
                R.string.ekip_diana_device_info_eol_projected,
                null,
                null
            )
        }

        else -> { Unit }
    }

    override
    /**
     * Must match the position branches 0 to 3 in onBindViewHolder.
     */
    fun getItemCount()
    = 4

    fun setHealthSource(source: ReportSection?) {
        healthSource = source

        notifyItemChanged(0)
    }

    fun setPrediction(source: DianaDeviceMaintenancePrediction?) {
        prediction = source

        // Start 1 with count 2 refreshes positions 1 and 2, the two rows that read prediction.
        notifyItemRangeChanged(1, 2)
    }

    fun setEolSource(source: DianaDeviceRemainingLife?) {
        eolSource = source

        notifyItemChanged(3)
    }
}
