/*
 * Holds one string signal constant whose value matches its field name.
 */
package it.abb.ekipconnect.Signals;

public class XMLSignals {
    public static final String START_XML_PARSING = "START_XML_PARSING";
}
