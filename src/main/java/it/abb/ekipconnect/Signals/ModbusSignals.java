/*
 * Holds one string signal constant whose value matches its field name.
 */
package it.abb.ekipconnect.Signals;

public class ModbusSignals {
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
}
