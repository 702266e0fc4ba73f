package app.display

/** Shows a value as it is read, and whether the reading is complete (e.g. the device clock). */
interface DisplaySink {
    fun updateData(data: String, completed: Boolean)
}
