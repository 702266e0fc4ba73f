/*
 * Lists the four value kinds a ChannelInfo may declare.
 */
package app.device3

enum class ValueType {
    TYPE_L, TYPE_S, TYPE_I, TYPE_G
}
