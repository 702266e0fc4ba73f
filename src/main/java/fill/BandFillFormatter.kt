package fill

import app.chart.AxisTransformer
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** Fills a threshold line down to the band's lower value, or to the axis when it has none. */
class BandFillFormatter(axisDependency: YAxis.AxisDependency, private val lowerValue: Float?) : AxisTransformer(axisDependency) {
    override fun getFillLinePosition(dataSet: ILineDataSet, chart: LineChart): Float =
        lowerValue ?: super.getFillLinePosition(dataSet, chart)
}
