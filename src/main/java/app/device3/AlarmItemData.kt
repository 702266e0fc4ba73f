package app.device3

/** Role of the generic info and alarm rows (ParameterItem<AlarmItemData>); a PortDirection is one. */
interface AlarmItemData : ByteEncoder
