/*
 * Names the two module categories, communication and signalling, with no data.
 */
package app.device3

enum class ModuleKind {
    COMMUNICATION, SIGNALLING
}
