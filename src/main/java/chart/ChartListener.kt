package chart

/** Told when a meter's chart data changes. */
interface ChartListener
