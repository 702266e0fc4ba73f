package app.diana.report

/** The cloud's remaining-life record of a device; the screens only hand it on. */
class DianaDeviceRemainingLife
