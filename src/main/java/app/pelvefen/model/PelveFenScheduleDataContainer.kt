package app.pelvefen.model

/**
 * The remote-assistance requests as the service lists them.
 */
class PelveFenScheduleDataContainer(val requests: List<PelveFenScheduleData>)
