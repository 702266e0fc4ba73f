package app.data.field

/**
 * Holds a name together with a date and a time.
 */
class Stamp(val name: String, val date: String, val time: String)
