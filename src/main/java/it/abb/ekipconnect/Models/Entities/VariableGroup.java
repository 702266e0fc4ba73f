/*
 * Groups variables that are read and written together. UI items are turned into raw write buffers,
 * one per variable, and passed together to writeVariableValues' Modbus call. A raw block of
 * register bytes is split among the variables by address into a history snapshot, and stored
 * snapshots are serialized to JSON rows. addHistoricalResult takes every offset relative to the
 * first variable's read address, so that variable must hold the lowest address in the block.
 */
package it.abb.ekipconnect.Models.Entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.abb.ekipconnect.Utility.DataReadWriteUtils;

import java.util.ArrayList;
import java.util.List;

public class VariableGroup extends ABBEntity {

    public boolean isActionGroup = false;
    public List<Variable> variables;
    public List<List<Variable>> histories;
    public static int POLL_UNDEFINED = 0;
    public static int POLL_FALSE = 1;
    public static int POLL_TRUE = 2;
    public static int POLL_ALWAYS = 3;
    private int pollType = POLL_UNDEFINED;

    public VariableGroup(){
        histories = new ArrayList<>();
        variables = new ArrayList<Variable>();
        protection = new ArrayList<>();
    }

    public void addVariable(Variable var){
        variables.add(var);
    }

    /**
     * Variables hidden directly or by a rule are skipped, so a name that matches only hidden
     * variables gives null. When several visible variables share the name, the first in list order
     * wins.
     */
    public Variable getVariableWithName(String name){
        for(int i = 0; i < variables.size(); i++) {
            Variable tempVAriab = variables.get(i);
            if (tempVAriab.name.equals(name) && !tempVAriab.isHidden && !tempVAriab.isHiddenByRule)
                return tempVAriab;
        }
        return null;
    }

    public void setPollType(String poll) {
        if (poll.equals("FALSE"))
            pollType = POLL_FALSE;
        else if (poll.equals("TRUE"))
            pollType = POLL_TRUE;
        else if (poll.equals("ALWAYS"))
            pollType = POLL_ALWAYS;
    }

    public int getPollType() {
        return pollType;
    }

    /**
     * Each NavigationItemVariable's index picks a variable by its position in this group's list,
     * so items must be built from this same list. Items of any other type are ignored.
     */
    public void writeVariableValues(Object[] items){

        DataReadWriteUtils util = new DataReadWriteUtils();
        List<Variable> variablesToWrite = new ArrayList<>();

        for (Object item: items) {
            if (item instanceof NavigationItemVariable) {
                NavigationItemVariable itemVariable = (NavigationItemVariable) item;
                Variable variable = variables.get(itemVariable.index);

                // The typed text is stored first; the buffer is then rebuilt below, either from
                // the date and time fields or from the chosen value's position.
                variable.setValueToWrite(itemVariable.newValue);

                // Value types 12 to 15 are the date, time, datetime and datetime2 kinds set in
                // Variable.setValueType.
                if (itemVariable.valueType == 12 || itemVariable.valueType == 13 || itemVariable.valueType == 14 || itemVariable.valueType == 15) {
                    variable.year = itemVariable.year;
                    variable.month = itemVariable.month;
                    variable.day = itemVariable.day;
                    variable.hour = itemVariable.hour;
                    variable.minute = itemVariable.minute;
                    variable.second = itemVariable.second;
                    variable.setValueToWrite(util.getDataToWrite(variable));
                } else {
                    // The match ignores case; a value not among the offered choices gives -1,
                    // which is passed on unchanged.
                    int itemIndex = getValueIndex(itemVariable.newValue, itemVariable.availableValues);
                    variable.setValueToWrite(util.getDataToWrite(itemIndex, variable));
                }

                variablesToWrite.add(variable);
            }
        }

        // Nothing is sent when no item was a variable item.
        if(variablesToWrite.size() > 0)
            new DataReadWriteUtils().writeValuesToModbus(variablesToWrite);
    }

    /**
     * Each variable takes registerLength*2 bytes, or 2 when the length is 0, starting at 2*(its
     * address minus the first address). For example, with a first address of 100, a variable at
     * 103 with length 2 reads data[6] to data[9]. A copy goes into the history line, so it keeps
     * this read's decoded value while the live variable is overwritten by later reads.
     */
    public void addHistoricalResult(byte[] data){
        int firstAddress = variables.get(0).standardReadAddress;
        List<Variable> historyLine = new ArrayList<>();
        for(int i = 0; i < variables.size(); i++){
            Variable variable = variables.get(i);
            int currentAddress = variable.standardReadAddress;
            byte[] dataToAdd = new byte[(variable.registerLength == 0 ? 1 : variable.registerLength) * 2];
            for(int j = 0; j < dataToAdd.length; j++){
                dataToAdd[j] = data[(currentAddress - firstAddress) * 2 + j];
            }

            variable.setValue(dataToAdd);
            historyLine.add(new Variable(variable));
        }
        histories.add(historyLine);
    }

    private int getValueIndex(String value, List<String> values){
        for(int i = 0; i < values.size(); i++){
            if(value.equalsIgnoreCase(values.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * Each stored snapshot becomes one history object. Its rows hold type 5 and the name and
     * decoded value of each variable, in list order.
     */
    public String getJsonNavigationHistoryItems(){
        Gson gson = new GsonBuilder().create();
        List<NavigationItemHistory> navigationRows = new ArrayList<>();

        for(List<Variable> variables : histories){
            NavigationItemHistory history = new NavigationItemHistory();
            history.rows = new ArrayList<>();

            for(Variable variable : variables){
                NavigationItemHistoryRow item = new NavigationItemHistoryRow();
                item.type = 5;
                item.name = variable.name;
                item.value = variable.getValue();

                history.rows.add(item);
            }
            navigationRows.add(history);
        }
        return gson.toJson(navigationRows);
    }
}
