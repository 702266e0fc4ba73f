package app.data.field

/** A job's use of another job ("use_action"), by name, resolved to that job. */
class ProcedureLink : ConfigItem {
    var name: String = ""
    var job: Job? = null
}
