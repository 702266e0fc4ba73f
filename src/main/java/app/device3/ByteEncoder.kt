package app.device3

/** Marker for the kinds a ParameterItem may carry as its role. */
interface ByteEncoder
