/*
 * Base node of the navigation tree, holding a name, a type code from the constants below and an
 * index. The Expose-only Gson in DeviceData includes only the @Expose fields.
 * getNavigationItemEnum publishes the type codes as a JSON object so the client can use the same
 * numbers.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class NavigationItem {

    public static final int ROOT                      = 0;
    public static final int PAGE                      = 1;
    public static final int SUBPAGE                   = 2;
    public static final int VARIABLEGROUP             = 3;
    public static final int SUBPAGEVARIABLEGROUP      = 4;
    public static final int VARIABLE                  = 5;
    public static final int HISTORY                   = 6;
    public static final int ACTION                    = 7;
    public static final int ACTIONGROUP               = 8;
    public static final int RULE                      = 9;
    public static final int RULEGROUP                 = 10;
    public static final int CUSTOMFUNCTION            = 11;
    public static final int DEVICEINFO                = 12;
    public static final int UNDEFINED                 = 13;

    @Expose
    public String name = "";

    @Expose
    public int type;

    @Expose
    public int index;

    /**
     * Produces an object mapping each constant name to its code, for example "ROOT":0 and
     * "VARIABLE":5, using a plain Gson without the Expose filter.
     */
    public String getNavigationItemEnum() {
        Gson json = new Gson();
        return json.toJson(new NavigationItemEnum());
    }

    /**
     * Mirrors the constants field by field, so a new type code must also be added here or it will
     * be missing from the JSON.
     */
    protected class NavigationItemEnum {
        public int ROOT = NavigationItem.ROOT;
        public int PAGE = NavigationItem.PAGE;
        public int SUBPAGE = NavigationItem.SUBPAGE;
        public int VARIABLEGROUP = NavigationItem.VARIABLEGROUP;
        public int SUBPAGEVARIABLEGROUP = NavigationItem.SUBPAGEVARIABLEGROUP;
        public int VARIABLE = NavigationItem.VARIABLE;
        public int HISTORY = NavigationItem.HISTORY;
        public int ACTION = NavigationItem.ACTION;
        public int ACTIONGROUP = NavigationItem.ACTIONGROUP;
        public int RULE = NavigationItem.RULE;
        public int RULEGROUP = NavigationItem.RULEGROUP;
        public int CUSTOMFUNCTION = NavigationItem.CUSTOMFUNCTION;
        public int DEVICEINFO = NavigationItem.DEVICEINFO;
        public int UNDEFINED = NavigationItem.UNDEFINED;
    }

}
