package chart

/** The screen that draws a meter's protection curves (implemented by the Ekip quick settings screen). */
interface ChartView
