/*
 * Shared state for one device session: the parsed device model, the current navigation position,
 * the protection level, collected register responses, and a buffer that assembles a Modbus reply
 * from chunks. Receiving code calls setBytesReceived with a chunk's length and then
 * addReceivedBytesMessage with its bytes. Readers call getBytesReceived and
 * getReceivedBytesMessage, which wait on the volatile endSetBytesReceived flag until the copy is
 * done. getJsonNavigationItems turns the current navigation items into JSON and drops fields that
 * do not fit each variable's type.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.abb.ekipconnect.Utility.UserProtectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.cordova.CallbackContext;

public class DeviceData {

    public ABBDevice device;

    public Variable currentVariable;
    public VariableGroup currentVariableGroup;
    public Page currentPage;

    public int currentProtection = UserProtectionUtils.UNDEFINED;

    public int readFailCount = 0;
    /**
     * Guards names, addresses and resultData in addResponse.
     */
    public Lock dataLock = new ReentrantLock();

    public String xmlFilePath;

    public List<Variable> variables;
    public List<byte[]> resultData;
    public List<String> resultParsed;
    public List<Integer> addresses;
    public List<String> names;

    public List<Object> navigationItems;

    /**
     * Modbus section
     */
    public int    modbusDeviceID       = 3;
    public int    modbusActiveFuntion  = 0;
    public CallbackContext modbusCallback = null;
    /**
     * Serialization of the received message
     */
    private int    bytesReceived  = 0;
    private int    oldBytesReceived = 0;
    private byte[] modbusReceivedData = new byte[1024];
    public  volatile boolean endSetBytesReceived = true;
    public  boolean endBeginFromNavigationTree    = false;

    /**
     * Spins until any pending chunk has been copied, then returns the total length received so
     * far.
     */
    public int getBytesReceived() {
        while (!endSetBytesReceived) { }
        int resp = this.bytesReceived + this.oldBytesReceived;
        return resp;
    }

    /**
     * Example: chunks of 8 and then 5 bytes are stored at offsets 0 and 8, for a total of 13. A
     * zero length leaves the flag alone, since no copy follows to set it back.
     */
    public void setBytesReceived(int value) {
        if (value != 0) this.endSetBytesReceived = false;
        this.oldBytesReceived = this.oldBytesReceived + this.bytesReceived;
        this.bytesReceived = value;
    }

    public byte[] getReceivedBytesMessage() {
        while (!endSetBytesReceived) { }
        return this.modbusReceivedData;
    }

    /**
     * Copies only bytesReceived bytes, so the array passed in must hold at least that many. The
     * running total must also stay within the 1024-byte buffer, or the index goes out of bounds.
     */
    public void addReceivedBytesMessage(byte[] receivedBytesMessage) {
        for (int i = 0; i < this.bytesReceived; i++) {
            this.modbusReceivedData[this.oldBytesReceived + i] = (byte) (receivedBytesMessage[i] & 0xFF);
        }
        this.endSetBytesReceived = true;
    }

    public void addResponse(String name, int regAddress, byte[] response) {
        this.dataLock.lock();
        // The three lists stay index-aligned, so entry i in each belongs to the same response. If
        // they have drifted apart, all three are cleared before the new entry is added.
        if(this.addresses.size() != this.resultData.size() || this.resultData.size() != this.names.size()) {
            this.names.clear();
            this.addresses.clear();
            this.resultData.clear();
        }
        this.names.add(name);
        this.addresses.add(regAddress);
        this.resultData.add(response);
        this.dataLock.unlock();
    }

    /**
     * Zeroes the counters and the buffer but leaves endSetBytesReceived as it is.
     */
    public void resetReceivedData() {
        this.oldBytesReceived = 0;
        this.bytesReceived = 0;
        for (int i = 0; i < this.modbusReceivedData.length; i++) this.modbusReceivedData[i] = 0;
    }

    public void writeVariables(NavigationItem[] NavigationItems) {
        this.currentVariableGroup.writeVariableValues(NavigationItems);
    }

    public String getRootNavigationItems() {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(this.navigationItems);
        return json;
    }

    public String getJsonNavigationItems() {
        String json = "";

        if ( this.navigationItems.size() == 0 ) {
            json = "[]";
        }
        else if (((NavigationItem)this.navigationItems.get(0)).type != NavigationItem.VARIABLE) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            json = gson.toJson(this.navigationItems);
        }
        else {
            String jsonItems = "";
            for (int i = 0; i < this.navigationItems.size(); i++) {
                List<String> exclusions = new ArrayList<String>();
                // In this branch every item must be a NavigationItemVariable, or the cast throws.
                final NavigationItemVariable item = (NavigationItemVariable) this.navigationItems.get(i);

                // Date and time parts are kept only for DATE, DATETIME, DATETIME2 and TIME. For
                // example, a DECIMAL item loses them but keeps its range fields.
                if (item.valueType != ValueType.DATE     && item.valueType != ValueType.DATETIME &&
                    item.valueType != ValueType.DATETIME2 && item.valueType != ValueType.TIME) {
                    exclusions.add("day");
                    exclusions.add("month");
                    exclusions.add("year");
                    exclusions.add("hour");
                    exclusions.add("minute");
                    exclusions.add("second");
                }

                if (    (item.valueType != ValueType.RANGE) &&
                        (item.valueType != ValueType.RANGE_STEP) &&
                        (item.valueType != ValueType.DECIMAL) &&
                        (item.valueType != ValueType.FLOAT_NUMBER) &&
                        (item.valueType != ValueType.ENUM) ) {
                    exclusions.add("rangeStart");
                    exclusions.add("rangeStop");
                    exclusions.add("rangeStep");
                }

                // Each item gets its own Gson because the excluded field names differ from item to
                // item.
                Gson gson = GsonFactory.build(exclusions, null);
                jsonItems += gson.toJson(item);

                if (i != this.navigationItems.size() - 1) {
                    jsonItems += ",";
                }
            }
            json = "[" + jsonItems + "]";
        }

        return json;
    }

    public static class GsonFactory {
        /**
         * Skips any field whose name is in the list, in whatever class of the serialized graph it
         * appears; a null list excludes nothing.
         */
        public static Gson build(final List<String> fieldExclusions, final List<Class<?>> classExclusions) {
            GsonBuilder builder = new GsonBuilder();
            builder.addSerializationExclusionStrategy(new ExclusionStrategy() {
                public boolean shouldSkipField(FieldAttributes f) {
                    return fieldExclusions == null ? false : fieldExclusions.contains(f.getName());
                }
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            });
            return builder.create();
        }
    }

    public DeviceData() {
        this.variables = new ArrayList<Variable>();
        this.resultData = new ArrayList<byte[]>();
        this.resultParsed = new ArrayList<String>();
        this.addresses = new ArrayList<Integer>();
        this.names = new ArrayList<String>();

        this.navigationItems = new ArrayList<Object>();
    }
}
