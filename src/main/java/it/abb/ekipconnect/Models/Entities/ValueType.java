/*
 * Integer codes for the kinds of value a variable can hold, from UNDEFINED at -1 to LIST at 25.
 * getValueTypeEnum publishes them as JSON for the client. NavigationItemVariable.valueType stores
 * one of these codes, and DeviceData uses them to choose which fields of a variable to serialize.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.Gson;

public class ValueType {

    /**
     * This is the default of NavigationItemVariable.valueType, so a variable whose type was never
     * set carries this code.
     */
    public static final int UNDEFINED                   = -1;
    public static final int CHAR                        = 0;
    public static final int DECIMAL                     = 1;
    public static final int SIGNED                      = 2;
    public static final int HEXADECIMAL                 = 3;
    public static final int PADDING                     = 4;
    public static final int UNSIGNED_NUMBER             = 5;
    public static final int SIGNED_NUMBER               = 6;
    public static final int HEXADECIMAL_NUMBER          = 7;
    public static final int BITFIELD_NUMBER             = 8;
    public static final int FLOAT_NUMBER                = 9;
    public static final int SOFTWARE_VERSION            = 10;
    public static final int RANGE                       = 11;
    /**
     * DATE, TIME, DATETIME and DATETIME2 are the codes for which DeviceData keeps the
     * year-to-second fields in JSON. RANGE, RANGE_STEP, DECIMAL, FLOAT_NUMBER and ENUM are the
     * ones for which it keeps the range fields.
     */
    public static final int DATE                        = 12;
    public static final int TIME                        = 13;
    public static final int DATETIME                    = 14;
    public static final int DATETIME2                    = 15;
    public static final int RANGE_STEP                  = 16;
    public static final int ENUM                        = 17;
    public static final int RULE                        = 18;
    public static final int CUSTOM_FUNCTION             = 19;
    public static final int CUSTOM_FUNCTION_EXT         = 20;
    public static final int ROGOWSKI_NUMBER             = 21;
    public static final int ROGOWSKI_NUMBER_DOUBLE      = 22;
    public static final int ELAPSED_TIME                = 23;
    public static final int MEAN                        = 24;
    public static final int LIST                        = 25;


    /**
     * Each call builds a fresh Gson and returns an object such as
     * {"UNDEFINED":-1,"CHAR":0,...,"LIST":25}.
     */
    public String getValueTypeEnum() {
        Gson json = new Gson();
        return json.toJson(new ValueTypeEnum());
    }

    /**
     * Must list every constant above under the same name. A code added to the class but not here
     * will be absent from the JSON the client receives.
     */
    protected class ValueTypeEnum {
        public int UNDEFINED = ValueType.UNDEFINED;
        public int CHAR = ValueType.CHAR;
        public int DECIMAL = ValueType.DECIMAL;
        public int SIGNED = ValueType.SIGNED;
        public int HEXADECIMAL = ValueType.HEXADECIMAL;
        public int PADDING = ValueType.PADDING;
        public int UNSIGNED_NUMBER = ValueType.UNSIGNED_NUMBER;
        public int SIGNED_NUMBER = ValueType.SIGNED_NUMBER;
        public int HEXADECIMAL_NUMBER = ValueType.HEXADECIMAL_NUMBER;
        public int BITFIELD_NUMBER = ValueType.BITFIELD_NUMBER;
        public int FLOAT_NUMBER = ValueType.FLOAT_NUMBER;
        public int SOFTWARE_VERSION = ValueType.SOFTWARE_VERSION;
        public int RANGE = ValueType.RANGE;
        public int DATE = ValueType.DATE;
        public int TIME = ValueType.TIME;
        public int DATETIME = ValueType.DATETIME;
        public int DATETIME2 = ValueType.DATETIME2;
        public int RANGE_STEP = ValueType.RANGE_STEP;
        public int ENUM = ValueType.ENUM;
        public int RULE = ValueType.RULE;
        public int CUSTOM_FUNCTION = ValueType.CUSTOM_FUNCTION;
        public int CUSTOM_FUNCTION_EXT = ValueType.CUSTOM_FUNCTION_EXT;
        public int ROGOWSKI_NUMBER = ValueType.ROGOWSKI_NUMBER;
        public int ROGOWSKI_NUMBER_DOUBLE = ValueType.ROGOWSKI_NUMBER_DOUBLE;
        public int ELAPSED_TIME = ValueType.ELAPSED_TIME;
        public int MEAN = ValueType.MEAN;
        public int LIST = ValueType.LIST;
    }

}
