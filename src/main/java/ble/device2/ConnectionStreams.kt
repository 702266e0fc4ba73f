/*
 * Holds four nullable values; payload, source and sink can be set only inside the module, and
 * callback from anywhere.
 */
package ble.device2

import app.data.field.FieldDefinition
import app.data.field.Rule
import app.data.field.Rule2

class ConnectionStreams {
    var payload: ByteArray? = null
        internal set
    var source: FieldDefinition? = null
        internal set
    var sink: Rule? = null
        internal set
    var callback: Rule2? = null
}
