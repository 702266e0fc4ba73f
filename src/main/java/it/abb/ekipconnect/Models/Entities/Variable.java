package it.abb.ekipconnect.Models.Entities;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Utility.DataReadWriteUtils;

import java.util.ArrayList;
import java.util.List;

public class Variable extends ABBEntity {

    public int standardReadAddress;
    public String abbReadAddress;
    public boolean isAction = false;
    public float rangeScale = 1;
    public float rangeStep = 0;
    public int registerLength = 0;
    public byte modbusWrite = 0x10;
    public boolean isLittleEndian = false;
    public byte[] valueRaw;
    private String value;
    public static int POLL_UNDEFINED = 0;
    public static int POLL_FALSE = 1;
    public static int POLL_TRUE = 2;
    public static int POLL_ALWAYS = 3;
    private int pollType = POLL_UNDEFINED;
    public String function;
    public String congruency;
    public String m_unit;
    public int day = -1;
    public int month = -1;
    public int year = -1;
    public int hour = -1;
    public int minute = -1;
    public int second = -1;
    public int timeLenght = 0;
    public String dateSeparator = "";
    public String dateTimeFormat = "FORMAT_DATE_AND_TIME";
    public boolean isUseMillisecond = true;
    public boolean isShowMillisecond = false;
    public ABBDate startDate = new ABBDate(1999, 11, 31);
    public ABBDate minDate = new ABBDate(2000, 0, 1);
    public FloatRange intRange = new FloatRange();
    public FloatRange decRange = new FloatRange();
    public boolean isHidden = false;

    private List<Byte> actionValue = new ArrayList<Byte>();
    private List<String> actionSequence = new ArrayList<String>();
    private int bitfield = -1;
    private int mask = -1;
    private int valueType = -1;
    public float scale = 1;
    public float mult = 1;
    public int offset = 0;
    private List<Enum> enumerators = new ArrayList<Enum>();
    private List<Bound> bounds = new ArrayList<Bound>();
    public int integers;
    public int decimals;
    public List<Float> floatRanges = new ArrayList<>();
    public List<String> stringRanges = new ArrayList<>();
    private List<String> decRanges = new ArrayList<>();
    public List<String> intRanges = new ArrayList<>();
    public boolean isSqrt = false;
    private List<String> labelList = new ArrayList<String>();
    private String customFunctionName = "";
    private boolean hasCustomPages = false;
    private int[] customValue = {0,0,0};

    private ApplicationSingleton appSingleton = ApplicationSingleton.getInstance();

    public Variable() {
        integers = 0;
        decimals = 0;
    }

    public Variable(Variable var) {
        isAction = var.isAction;
        name = var.name;
        protection = var.protection;
        intRange = var.intRange;
        decRange = var.decRange;
        rangeScale = var.rangeScale;
        rangeStart = var.getRangeStart();
        rangeStop = var.getRangeStop();
        rangeStep = var.rangeStep;
        registerLength = var.registerLength;
        abbReadAddress = var.abbReadAddress;
        standardReadAddress = var.standardReadAddress;
        abbWriteAddress = var.abbWriteAddress;
        standardWriteAddress = var.standardWriteAddress;
        registerType = var.getRegType();
        modbusRead = var.getModbusRead();
        bitfield = var.getBitfield();
        mask = var.getMask();
        valueRaw = var.valueRaw;
        valueRawToWrite = var.getValueRawToWrite();
        value = var.value;
        valueType = var.getValueType();
        valueToWrite = var.getValueToWrite();
        day = var.day;
        month = var.month;
        year = var.year;
        timeLenght = var.timeLenght;
        dateSeparator = var.dateSeparator;
        dateTimeFormat = var.dateTimeFormat;
        isUseMillisecond = var.isUseMillisecond;
        isShowMillisecond = var.isShowMillisecond;
        startDate = var.startDate;
        minDate = var.minDate;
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

    public boolean isEditable() {
        return standardWriteAddress != null && !standardWriteAddress.equals("");
    }

    private String abbWriteAddress;
    public String standardWriteAddress;

    public String getWriteAddressABB() {
        return abbWriteAddress;
    }

    private int registerType = -1;

    public int getRegType() {
        return registerType;
    }

    public int getBitfield() {
        return bitfield;
    }

    public int getMask() {
        return mask;
    }

    public byte[] getValueRawToWrite() {
        return valueRawToWrite;
    }

    public String getValue() {
        return value;
    }

    private byte[] valueRawToWrite;
    private String valueToWrite;

    public String getValueToWrite() {
        return valueToWrite;
    }

    public int getValueType() {
        return valueType;
    }

    private byte modbusRead = 0x04;

    public byte getModbusRead() {
        return modbusRead;
    }

    private float rangeStart = Float.MIN_VALUE;
    private float rangeStop = Float.MAX_VALUE;

    public float getRangeStart() {
        return rangeStart;
    }

    public float getRangeStop() {
        return rangeStop;
    }

    public List<Enum> getEnumList() {
        return enumerators;
    }

    public  List<String> getActionSequence() {
        return actionSequence;
    }

    public List<Byte> getActionValue() {
        return actionValue;
    }

    public List<Bound> getBoundList() {
        return bounds;
    }

    public List<String> getLabelList() {
        return labelList;
    }

    public String getCustomFunctionName() {
        return customFunctionName;
    }

    public int getCustomValue(int opcode){
        return customValue[opcode];
    }

    public String getCustomValueString(){
        return valueType == 20 ?
                String.format("%04x", customValue[0]) + String.format("%04x", customValue[1]) + String.format("%04x", customValue[2]) :
                String.format("%04x", customValue[0]);
    }

    public void setRegisterType(String type) {

        if (type.equals("INPUT REGISTER")) {
            this.registerType = RegisterType.INPUT_REGISTER;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("DISCRETE INPUT")) {
            this.registerType = RegisterType.DISCRETE_INPUT;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("ADDRESS")) {
            this.registerType = RegisterType.ADDRESS;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("ADDRESSING")) {
            this.registerType = RegisterType.ADDRESSING;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("BAUDRATE")) {
            this.registerType = RegisterType.BAUDRATE;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("PARITY")) {
            this.registerType = RegisterType.PARITY;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x10;
        } else if (type.equals("RESERVED REGISTER")) {
            this.registerType = RegisterType.RESERVED_REGISTER;
            this.modbusRead = 0x04;
            this.modbusWrite = 0x48;
        } else if (type.equals("HOLDING REGISTER")) {
            this.registerType = RegisterType.HOLDING_REGISTER;
            this.modbusRead = 0x03;
            this.modbusWrite = 0x10;
        } else if (type.equals("RESERVED HOLDING REGISTER")) {
            this.registerType = RegisterType.RESERVED_HOLD_REGISTER;
            this.modbusRead = 0x03;
            this.modbusWrite = 0x48;
        }
    }

    public void setBitfield(String bField) {

        bitfield = Integer.parseInt(bField);
    }

    public void setMask(String msk) {

        mask = Integer.parseInt(msk.replace("0x", ""), 16);
    }

    public boolean setValue(byte[] val) {

        if (val == null)
            return false;

        valueRaw = val;
        String value = new DataReadWriteUtils().getResponse(valueRaw, this);
        this.value = value;

        return true;
    }

    public byte[] getValueRaw(){
        return valueRaw;
    }

    public void setValueToWrite(String value){
        if(value == null || value.isEmpty()){
            valueRawToWrite = null;
            return;
        }

        valueToWrite = value;
        value += "\u0000";
        try {
            byte[] tempValue = value.getBytes("UTF-8");
            valueRawToWrite = new byte[registerLength * 2];

            for (int i = 0; i < valueRawToWrite.length; i++) {
                if (i < tempValue.length)
                    valueRawToWrite[i] = (byte) tempValue[i];
                else
                    valueRawToWrite[i] = 0;
            }
        }
        catch (Exception e){

        }
    }

    public void setValueToWrite(int value){

        DataReadWriteUtils ut = new DataReadWriteUtils();
        valueRawToWrite = ut.getDataToWrite(value, this);
        valueToWrite = ut.getResponse(valueRawToWrite, this);
    }

    public void setValueToWrite(byte[] value) {

        appSingleton.deviceData.dataLock.lock();
        try {
            if (value.length > 0) {
                valueRawToWrite = new byte[value.length];
                for (int i = 0; i < value.length; i++) {
                    valueRawToWrite[i] = value[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        appSingleton.deviceData.dataLock.unlock();
        valueToWrite = new DataReadWriteUtils().getResponse(value, this);
    }

    public void addRegisterLen() {
        registerLength++;
    }

    public void setValueType(String type) {

        if (type.equals("char"))
            valueType = 0;
        else if (type.equals("decimal"))
            valueType = 1;
        else if (type.equals("signed"))
            valueType = 1;
        else if (type.equals("unsigned_number"))
            valueType = 5;
        else if (type.equals("signed_number"))
            valueType = 6;
        else if (type.equals("hexadecimal_number"))
            valueType = 7;
        else if (type.equals("bitfield_number"))
            valueType = 8;
        else if (type.equals("float_number")) {
            valueType = 9;
            registerLength = 1;
        } else if (type.equals("padding"))
            valueType = 4;
        else if (type.equals("range"))
        {
            if (valueType != 17)
                valueType = 11;
        }
        else if (type.equals("enum"))
            valueType = 17;
        else if (type.equals("date"))
            valueType = 12;
        else if (type.equals("datetime"))
            valueType = 14;
        else if (type.equals("time"))
            valueType = 13;
        else if (type.equals("datetime2"))
            valueType = 15;
        else if (type.equals("range_step"))
            valueType = 16;
        else if (type.equals("software_version"))
            valueType = 10;
        else if (type.equals("rule"))
            valueType = 18;
        else if (type.equals("custom")) {
            valueType = 19;
            registerLength = 1;
        } else if (type.equals("extended")) {
            valueType = 20;
            registerLength = 3;
        }
    }

    public void setStartDateDay(int data) {
        startDate.day = data;
    }

    public void setStartDateMonth(int data) {
        startDate.month = data;
    }

    public void setStartDateYear(int data) {
        startDate.year = data;
    }

    public void setMinDateDay(int data) {
        minDate.day = data;
    }

    public void setMinDateMonth(int data) {
        minDate.month = data - 1;
    }

    public void setMinDateYear(int data) {
        minDate.year = data - 1900;
    }

    public void addActionToSequence(String localName) {
        actionSequence.add(localName);
    }

    public void addActionValue(String value) {

        int intValue;
        if (value.contains("0x")) {
            intValue = (int) Integer.parseInt(value.replace("0x", ""), 16)  ;
        } else
            intValue = Integer.parseInt(value);

        actionValue.add((byte) ((intValue & 0xFF00) >> 8));
        actionValue.add((byte) (intValue & 0x00FF));
    }

    public void setRangeStart(String start) {

        this.rangeStart = Float.parseFloat(start);
    }

    public void setRangeStop(String stop) {

        rangeStop = Float.parseFloat(stop);
        setValueType("range_step");
        addRegisterLen();
    }

    public void generateIntRange() {
        intRanges = new ArrayList<>();
        if (intRange.start > Integer.MIN_VALUE && intRange.stop < Integer.MAX_VALUE && intRange.step > 0) {
            for (int i = 0; i < (intRange.stop - intRange.start) / intRange.step + 1; i++) {
                intRanges.add(Integer.toString((Math.round((intRange.start + intRange.step * i) * 10000))/ 10000));
            }
        }
        setValueType("float_number");
    }

    public void generateDecRange() {
        decRanges = new ArrayList<>();
        int lenght = Integer.toString(decRange.stop).length();
        if (decRange.start > Integer.MIN_VALUE && decRange.stop < Integer.MAX_VALUE && decRange.step > 0) {
            for (int i = 0; i < (decRange.stop - decRange.start) / decRange.step + 1; i++) {
                decRanges.add(String.format("%0" + lenght + "d" ,(Math.round((decRange.start + decRange.step * i) * 10000))/ 10000));
            }
        }
        setValueType("float_number");
    }
    public void setRangeStep(String step) {

        this.rangeStep = Float.parseFloat(step);

    }

    public void addEnum(Enum en) {
        enumerators.add(en);
    }

    public void addBound(Bound bound) {
        bounds.add(bound);
    }

    public void addLabelList(String label){
        labelList.add(label);
    }

    public void setCustomFunctionName(String customFunctionName) {
        this.customFunctionName = customFunctionName;
    }

    public boolean hasCustomPages() {
        return hasCustomPages;
    }

    public void setHasCustomPages(boolean haveCustomPage) {
        this.hasCustomPages = haveCustomPage;
        if(labelList.size() > 0)
            labelList.remove(labelList.size()-1);
    }

    // Replaces the bits selected by mask at offset with value, keeping the other bits of the 16-bit word
    public void setCustomValue(int mask, int value, int offset, int opcode){
        int temp = mask << offset;
        temp = ~temp & 0xFFFF;
        customValue[opcode] = ((customValue[opcode] & temp & 0xFFFF) | ((value << offset) & (mask << offset) & 0xFFFF));
    }

    public void resetCustomValue(int opcode){
        customValue[opcode] = 0;
    }

    public void setCustomValueToWrite(){
        String result = getCustomValueString();
        byte[] data = new byte[result.length() / 2];
        data[0] = (byte) Integer.parseInt(result.substring(0, 2), 16);
        data[1] = (byte) Integer.parseInt(result.substring(2,4), 16);
        if(valueType == 20) {
            data[2] = (byte) Integer.parseInt(result.substring(4,6), 16);
            data[3] = (byte) Integer.parseInt(result.substring(6,8), 16);
            data[4] = (byte) Integer.parseInt(result.substring(8,10), 16);
            data[5] = (byte) Integer.parseInt(result.substring(10,12), 16);
        }
        this.setValueToWrite(data);
    }
}
