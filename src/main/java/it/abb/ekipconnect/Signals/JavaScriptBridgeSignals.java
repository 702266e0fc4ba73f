/*
 * Holds string signal constants; XML_ERROR carries the text XML_NOT_FOUND, not its name.
 */
package it.abb.ekipconnect.Signals;

public class JavaScriptBridgeSignals {
    public static final String XML_PARSE_COMPLETE = "XML_PARSE_COMPLETE";
    public static final String XML_ERROR = "XML_NOT_FOUND";
}
