/*
 * Defines the INPUT and OUTPUT directions as AlarmItemData values.
 */
package app.device3

enum class PortDirection : AlarmItemData {
    INPUT, OUTPUT
}
