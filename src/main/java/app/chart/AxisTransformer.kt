package app.chart

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** Fills a data set down to the lowest value of the given y axis. */
open class AxisTransformer(private val axisDependency: YAxis.AxisDependency) : IFillFormatter {
    override fun getFillLinePosition(dataSet: ILineDataSet, chart: LineChart): Float =
        (if (axisDependency == YAxis.AxisDependency.LEFT) chart.axisLeft else chart.axisRight).axisMinimum
}
