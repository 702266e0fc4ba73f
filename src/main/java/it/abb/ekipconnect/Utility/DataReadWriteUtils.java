/*
 * Sends Modbus frames to a device over the shared Bluetooth service and turns the raw register
 * bytes it returns into display strings, and typed input back into register bytes. The singleton's
 * deviceData receive buffer is shared by every exchange: each exchange clears it, sends a frame,
 * then sleeps in a loop until bytesReceived reaches a count or a timeout passes. A single bitfield
 * write first reads the current register, merges the new bit into it and writes the result. Batch
 * writes group variables by write address and merge values that share a register. getResponse
 * decodes by value type, and getDataToWrite encodes a value for several of those types.
 */
package it.abb.ekipconnect.Utility;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Modbus.Modbus;
import it.abb.ekipconnect.Models.Entities.ABBDate;
import it.abb.ekipconnect.Models.Entities.Bound;
import it.abb.ekipconnect.Models.Entities.Enum;
import it.abb.ekipconnect.Models.Entities.Variable;
import it.abb.ekipconnect.Models.Entities.VariableGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Each instance holds its own Modbus frame builder. Only writeModbusVariable(Variable) takes the
 * Bluetooth serviceLock; the other send paths use the shared receive buffer without it.
 */
public class DataReadWriteUtils {

    /**
     * Command kinds passed to sendCommand as typeCommand. They set how many reply bytes to wait
     * for, and COMMAND_ID skips both the wait and the parse.
     */
    public static final int COMMAND_ID = 0;
    public static final int COMMAND_FIRMWARE = 1;
    public static final int COMMAND_TAG_NAME = 2;
    public static final int COMMAND_USER_DATA = 3;

    /**
     * Gives access to the shared deviceData receive buffer and the bluetoothService. Every
     * exchange in this class reads and resets them.
     */
    private ApplicationSingleton appSingleton;
    private Modbus modbus;

    /**
     * The singleton is fetched once here and kept, so all methods of this instance work on the
     * same device buffer.
     */
    public DataReadWriteUtils(){
        this.appSingleton = ApplicationSingleton.getInstance();
        this.modbus = new Modbus();
    }

    /**
     * Returns the data part of the reply as extracted by Modbus.parseAnswerByte, or null for
     * COMMAND_ID. An unknown typeCommand does not wait at all but is still parsed, so it sees
     * whatever bytes have already arrived.
     */
    public byte[] sendCommand(byte[] command, int typeCommand){

        // The buffer is cleared before sending so that the byte counts checked below measure only
        // this command's reply.
        this.appSingleton.deviceData.resetReceivedData();

        this.appSingleton.bluetoothService.sendData(command);

        byte[] resp = null;
        // Start time for the 2000 ms limit shared by the three wait loops.
        long ct = System.currentTimeMillis();

        switch(typeCommand){

            case COMMAND_FIRMWARE:

                // Polls every 100 ms until enough bytes arrive or 2000 ms pass; a short answer is
                // then parsed as it stands.
                while(this.appSingleton.deviceData.getBytesReceived() < 7 && (System.currentTimeMillis() - ct) <= 2000){
                    waitSomeTime(100);
                }
                break;

            case COMMAND_TAG_NAME:

                // Tag name and user data replies both wait for 15 bytes, under the same 2000 ms
                // limit as the firmware case.
                while(this.appSingleton.deviceData.getBytesReceived() < 15 && (System.currentTimeMillis() - ct) <= 2000){
                    waitSomeTime(100);
                }

                break;

            case COMMAND_USER_DATA:

                while(this.appSingleton.deviceData.getBytesReceived() < 15 && (System.currentTimeMillis() - ct) <= 2000){
                    waitSomeTime(100);
                }
                break;
        }


        // For COMMAND_ID the reply is left in the buffer for extractIdFromAnswer to read, and resp
        // stays null.
        if(typeCommand != COMMAND_ID)
            resp = modbus.parseAnswerByte(this.appSingleton.deviceData.getReceivedBytesMessage());

        return resp;
    }


    //legge la stringa dell'id
    public String extractIdFromAnswer(int answerLength){

        long ct = System.currentTimeMillis();
        boolean sendWrongResp = true;
        String s = null;

        // The count must equal answerLength exactly. If a longer reply arrives, the loop keeps
        // polling every 200 ms until the 2000 ms timeout and then returns null.
        while(this.appSingleton.deviceData.getBytesReceived() != answerLength){
            if((System.currentTimeMillis() - ct) > 2000){
                //Pulisco il buffer dati
                this.appSingleton.deviceData.resetReceivedData();
                return s;
            }

            waitSomeTime(200);
        }

        // A fourth byte of 0xFF gives "255", because parseAnswerIDByte masks it to unsigned.
        s = Integer.toString(this.parseAnswerIDByte());

        return  s;
    }

    //Metodo chiamato in caso di azioni multiple
    public void writeModbusVariable(Variable variable, VariableGroup varGroup){

        if(variable.getActionSequence().size() == 0){

            writeModbusVariable(variable);

        } else {

            List<String> actionList = variable.getActionSequence();
            List<byte[]> actionDataList = new ArrayList<>();
            byte[]btData;

            // The inner loop checks every group variable, so a name matched twice yields two
            // frames. A name that matches nothing adds no frame.
            for(int i = 0; i < actionList.size(); i++){

                String currentAction = actionList.get(i);

                for(int j = 0; j < varGroup.variables.size(); j++){
                    if(varGroup.variables.get(j).name.equals(currentAction)){
                        int add = Integer.parseInt(varGroup.variables.get(j).standardWriteAddress);
                        // The frame carries the matched variable's own actionValue bytes, write
                        // address and modbusWrite command, not those of the variable passed in.
                        byte[]data = new byte[varGroup.variables.get(j).getActionValue().size()];

                        for(int k = 0; k < varGroup.variables.get(j).getActionValue().size(); k++)
                            data[k] = varGroup.variables.get(j).getActionValue().get(k);

                        btData = modbus.writeRegisterSingleAction(3, add, data, (varGroup.variables.get(j).modbusWrite));

                        actionDataList.add(btData);

                    }
                }
            }

            // Each array element is a complete frame, and sendToModbus sends them one after
            // another with its own retries.
            byte[][]allData = new byte[actionDataList.size()][];

            for(int i = 0; i < allData.length; i++)
                allData[i] = actionDataList.get(i);

            this.sendToModbus(allData);
        }
    }

    //Metodo per la scrittura delle variabili
    public void writeModbusVariable(Variable variable){

        this.appSingleton.deviceData.modbusActiveFuntion = 0;

        this.appSingleton.bluetoothService.serviceLock.lock();

        try {
        if(variable.getBitfield() >= 0) {

            byte[] resp = null;
            byte[] register = null;
            int timeOut = 0;

            // In each pass the wait comes before the read request. The first pass waits up to 1000
            // ms before anything is sent here, and each request is answered in the next pass. At
            // most three passes run, and a request still goes out in the pass that found the
            // answer.
            while (resp == null && timeOut < 3) {
                resp = waitForWriteAnswer(variable.registerLength, variable.standardReadAddress, variable.name);
                register = modbus.readRegister(this.appSingleton.deviceData.modbusDeviceID, variable.getModbusRead(), variable.standardReadAddress, variable.registerLength);

                this.appSingleton.bluetoothService.sendData(register);
                timeOut++;
            }

            waitSomeTime(300);

            // If no pass got a read reply with function 0x03 or 0x04, nothing is written and the
            // method returns without a signal.
            if (resp != null) {

                byte maskL;
                byte maskH;
                byte notMaskL;
                byte notMaskH;
                byte[] valueToWrite;
                byte[] merged = new byte[2];

                int add = Integer.parseInt(variable.standardWriteAddress);
                valueToWrite = variable.getValueRawToWrite();

                int maskBitField = variable.getBitfield();
                // Bitfield 5 gives 2^5 = 32, so maskL is 0x20. For bitfields 8 to 15 the low byte
                // of the power is 0, so maskL is 0.
                maskL = (byte) (((int) Math.pow(2, (maskBitField & 0xFF))) & 0xFF);
                // Here the bitfield is a single bit number from 0 to 15 across the 16-bit
                // register. Bitfield 10 gives maskL 0 and maskH 0x04; bitfield 5 gives maskL 0x20
                // and maskH 0.
                maskH = (byte) ((((long) Math.pow(2, (maskBitField & 0xFF))) & 0xFF00) >> 8);
                // The inverted masks keep every bit of the register as read except the target bit.
                notMaskL = (byte) (((byte) ~maskL) & 0xFF);
                notMaskH = (byte) (((byte) ~maskH) & 0xFF);
                // Example with bitfield 5: read {0x12,0x14} and value {0x00,0x20} give
                // {0x12,0x34}. valueToWrite must already hold the bit at its register position,
                // and resp needs at least two bytes.
                merged[0] = (byte) ((resp[0] & notMaskH) | (valueToWrite[0] & maskH));
                merged[1] = (byte) ((resp[1] & notMaskL) | (valueToWrite[1] & maskL));

                this.sendToModbus(modbus.writeRegister(3, add, merged[0], merged[1]));
            }

        } else {//Bitdfield < 0

            // Action values, when present, are written instead of the raw value, and no
            // read-modify-write is done for non-bitfield variables.
            if(variable.getActionValue().size() > 0){
                byte[]data = new byte[variable.getActionValue().size()];
                byte[][]btData;

                for(int i = 0; i < variable.getActionValue().size(); i++)
                    data[i] = variable.getActionValue().get(i);

                btData = modbus.writeRegisterData(3, Integer.parseInt(variable.standardWriteAddress), data);

                this.sendToModbus(btData);

            } else {

                byte [][]btData = modbus.writeRegisterData(3, Integer.parseInt(variable.standardWriteAddress), variable.getValueRawToWrite());

                this.sendToModbus(btData);
            }



        }

        } finally {
            this.appSingleton.bluetoothService.serviceLock.unlock();

            this.appSingleton.deviceData.modbusActiveFuntion = 1;
        }
    }


    /**
     * Merges all variables into one entry per write address, then sends them through
     * getDataToSend. It sets modbusActiveFuntion to 0, and nothing here sets it back or takes
     * serviceLock.
     */
    public void writeValuesToModbus(final List<Variable> variables){

        this.appSingleton.deviceData.modbusActiveFuntion = 0;
        List<Integer> addresses = new ArrayList<>();
        List<byte[]> values = new ArrayList<>();
        // Sized to the variable count, which is never smaller than the number of distinct
        // addresses, so the copy loop below always fits.
        final byte[] writeCommand = new byte[variables.size()];
        List<Byte> commands = new ArrayList<>();

        for(int i = 0; i < variables.size(); i++){

            int index = -1;
            Variable variable = variables.get(i);
            int writeAddress = Integer.parseInt(variable.standardWriteAddress);

            for(int j = 0; j < addresses.size(); j++){
                // The Integer from the list is unboxed, so addresses are compared by value.
                if(addresses.get(j) == writeAddress){
                    index = j;
                    break;
                }
            }

            byte[] valueToWrite;
            if(index < 0){
                // The first variable at an address merges with its own valueRaw rather than with a
                // register read from the device. Bits outside its mask therefore come from that
                // field.
                valueToWrite = mergeData(variable, variable.valueRaw);
            } else {
                // A repeated address has its entry removed and re-added at the end. Variables
                // A(100), B(200), C(100) leave the addresses as [200,100], with C's bits merged
                // into A's value.
                byte[]valueToMerge = values.get(index);
                values.remove(index);
                addresses.remove(index);
                commands.remove(index);
                valueToWrite  = mergeData(variable, valueToMerge);
            }

            // A null value is skipped. If an earlier entry for this address was already removed
            // above, that entry is dropped too.
            if(valueToWrite != null) {
                addresses.add(writeAddress);
                values.add(valueToWrite);
                commands.add((byte)variable.modbusWrite);
            }

            writeCommand[i] = (byte)variable.modbusWrite;

        }

        // Overwrites the leading slots so writeCommand[k] matches addresses[k]. Later slots keep
        // per-variable commands that getDataToSend never reads.
        for(int k = 0; k < commands.size(); k++)
            writeCommand[k] = commands.get(k);

        byte[][] dataToSend = getDataToSend(addresses, values, writeCommand);

        if(dataToSend != null)
            sendToModbus(dataToSend);

    }

    /**
     * Uses the same bit-merge as writeModbusVariable, but against the given bytes instead of a
     * device read. A non-bitfield variable returns its raw value unchanged, which may be null.
     */
    private byte[] mergeData(Variable variable, byte[]response){

        byte[] bs;

        if(variable.getBitfield() >= 0) {

            byte maskL;
            byte maskH;
            byte notMaskL;
            byte notMaskH;

            int maskBitField = variable.getBitfield();
            maskL = (byte)(((int) Math.pow(2,(maskBitField & 0xFF))) & 0xFF);
            maskH = (byte)((((long) Math.pow(2,(maskBitField & 0xFF))) & 0xFF00) >> 8);
            notMaskL = (byte)(((byte)~maskL) & 0xFF);
            notMaskH = (byte)(((byte)~maskH) & 0xFF);

            bs = new byte[2];
            bs[0] = (byte)((response[0] & notMaskH) | (variable.getValueRawToWrite()[0] & maskH));
            bs[1] = (byte)((response[1] & notMaskL) | (variable.getValueRawToWrite()[1] & maskL));

        } else
            bs = variable.getValueRawToWrite();

        return bs;
    }

    private byte[][] getDataToSend(List<Integer>addresses, List<byte[]>values, byte[]writeCommand) {

        // Builds one frame per address, pairing index i of addresses, values and writeCommand.
        // writeRegisters then combines the frames into the array that is sent.
        List<byte[]>data = new ArrayList<>();

        //Ogni stringa di dati rappresenta una lista di dati concatenati ad un indirizzo da scrivere
        for(int i = 0; i < addresses.size(); i++)
            data.add(modbus.writeRegisterSingleAction(3, addresses.get(i), values.get(i), writeCommand[i]));

        //Converte la lista di dati in un vettore di dati da inviare all'apparato
        return modbus.writeRegisters(3, data);
    }

    //Invia un vettore di stringhe di dati all'apparato
    private void sendToModbus(byte[][] data){

        for(int i = 0; i < data.length; i++){

            int timeOut = 0;
            byte[] response = null;
            // Clears the buffer before the first attempt of each frame, so bytes left from the
            // previous frame do not end the retry loop at once.
            this.appSingleton.deviceData.resetReceivedData();
            while(response == null && timeOut < 3 && this.appSingleton.deviceData.getBytesReceived() == 0){

                this.appSingleton.bluetoothService.sendData(data[i]);
                modbus.waitForWriteAnswer();
                // The reply is cloned before the reset below clears the shared buffer.
                if(this.appSingleton.deviceData.getBytesReceived() > 0)
                    response = this.appSingleton.deviceData.getReceivedBytesMessage().clone();
                // Each attempt ends with an empty buffer, so the next retry or frame starts from a
                // zero count.
                this.appSingleton.deviceData.resetReceivedData();
                timeOut++;
            }
        }
    }

    //Metodo per la costruzione della stringa a video da riga di modbus
    public String getResponse(byte[] data, Variable variable){

        String response = "";

        if(data == null){
            response = "?";

        } else if(data.length == 0) {
            response = "xxx";

        } else if(data.length == 1){
            response = "!";

        } else {

            switch (variable.getValueType()) {

                case 0:

                    //Trasformo in stringa  i dati

                    for (int i = 0; i < data.length; i++) {
                        // Zero bytes are skipped anywhere in the data, not only at the end. A
                        // negative byte widens to a char in the 0xFF80 range.
                        if ((data[i]) != 0)
                            //Costruisco la stringa come somma al singolo carattere cdi data[i] in char
                            response = response.concat(Character.toString((char) data[i]));
                    }
                    break;

                case 1:
                    // The high byte is not masked, so it is signed: {0xFF,0x38} gives "-200".
                    response = Integer.toString((int) (data[0] << 8 | (data[1] & 0xFF)));
                    break;

                case 5:
                case 6:
                    boolean bounded = false;
                    List<Bound> boundList = variable.getBoundList();

                    // Splits the data into 16-bit words as four uppercase hex digits;
                    // {0x00,0x01,0xAB,0xCD} gives ["0001","ABCD"]. The first bound whose valueList
                    // matches every word supplies the label. An odd trailing byte is ignored, and
                    // valueList needs at least as many entries as there are words.
                    if (boundList.size() != 0) {

                        String[] dataArr = new String[data.length / 2];

                        //Creo un array di stringhe con i dati concatenati come una singola stringa (i == indice stringa)
                        for (int i = 0; i < dataArr.length; i++) {
                            // %02X on a byte prints the unsigned two-digit form, so 0xAB gives
                            // "AB" and not a sign-extended value.
                            dataArr[i] = String.format("%02X", (byte) (data[i * 2 + 0])) + String.format("%02X", ((byte) data[i * 2 + 1]));
                        }

                        for (int boundIndex = 0; boundIndex < boundList.size(); boundIndex++) {

                            bounded = true;
                            response = boundList.get(boundIndex).label;

                            //Check perchè le stringhe numero n degli array devono essere uguali
                            for (int i = 0; i < dataArr.length; i++) {

                                // When little endian, word i is compared with the entry counted
                                // from the end. With two words, dataArr[0] is matched against
                                // valueList[1].
                                if (variable.isLittleEndian) {
                                    //Little endian (le stringhe sono in ordine inverso)
                                    if (!dataArr[i].equals((boundList.get(boundIndex)).valueList.get(dataArr.length - i - 1))) {
                                        bounded = false;
                                    }

                                } else {
                                    if (!dataArr[i].equals((boundList.get(boundIndex)).valueList.get(i))) {
                                        bounded = false;
                                    }
                                }
                            }

                            if (bounded) {
                                break;
                            }
                        }
                    }

                    // When no bound matches, the label written during the search is replaced by
                    // the numeric value.
                    if (!bounded) {
                        long valueInt = checkEndian(data, variable.isLittleEndian);

                        // A negative mask means no masking.
                        int mask = variable.getMask();
                        if(mask >= 0)
                            valueInt = (int)(mask & valueInt);


                        if (variable.getValueType() == 6) {
                            // Type 6 reads the value as signed 16-bit: 65535 gives -1 and 40000
                            // gives -25536. Values above 65535 are not expected here.
                            if (valueInt > 32767) {
                                valueInt = -32768 + (0x7FFF & valueInt);
                            }
                        }

                        //Rounding con tre cifre decimali
                        double valueRes = (double) (variable.offset + valueInt) / variable.scale * variable.mult;
                        // The sum offset + raw is divided by scale and multiplied by mult, then
                        // rounded to three decimals. Raw 1234 with offset 0, scale 10 and mult 1
                        // gives "123.4".
                        response = Double.toString(Math.round(valueRes * 1000.0) / 1000.0);
                    }
                    break;

                case 7:
                    // checkEndian returns a signed int, so four bytes with the top bit set print
                    // as negative.
                    int valueInt = this.checkEndian(data, variable.isLittleEndian);
                    response = Integer.toString(valueInt);
                    break;

                case 9:
                    // %02x prints each byte unsigned, so {0x04,0xD2} parses as 1234 and shows
                    // "12.34".
                    String formatData = String.format("%02x%02x", data[0], data[1]);
                    response = Double.toString(Integer.parseInt(formatData, 16)/100.0);
                    break;

                case 10:
                    // Each byte prints as an unsigned decimal, so {0x02,0x0A} gives "2.10".
                    response = Integer.toString(data[0] & 0xFF) + "." + Integer.toString(data[1] & 0xFF);
                    break;

                case 11: {

                    int index;
                    response = "xxx";

                    try {
                        // The index into stringRanges comes from the unsigned 16-bit value.
                        // Bitfield only picks one bit (0 or 1), mask only shifts down to the
                        // mask's lowest set bit, both shift by the bitfield, and neither uses the
                        // whole value. Value 0x0030 with mask 0x0030 gives index 3.
                        int value = ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));

                        if (variable.getBitfield() >= 0 && variable.getMask() < 0) {

                            int mask = (int) Math.pow(2, variable.getBitfield());
                            int shift = variable.getBitfield();
                            index = (value & mask) >> shift;

                        } else if (variable.getBitfield() < 0 && variable.getMask() >= 0) {
                            int mask = variable.getMask();
                            int shift = calculateShift(mask);
                            index = ((value) & mask) >> shift;

                        } else if (variable.getBitfield() >= 0 && variable.getMask() >= 0) {
                            int mask = variable.getMask();
                            int shift = variable.getBitfield();
                            index = (value & mask) >> shift;
                        } else {
                            index = value;
                        }

                        // An index outside stringRanges throws, is caught below, and leaves "xxx".
                        response = variable.stringRanges.get(index);

                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    break;
                }

                    case 12: {

                        response = getDate(variable, data);

                        break;
                    }

                    case 13: {

                        response = getTime(variable, data);


                        break;
                    }

                    case 14: {

                        // Type 14 needs six bytes: two for the day offset read by getDate and four
                        // for the fields read by getTime.
                        byte[] data0 = new byte[2];
                        byte[] data1 = new byte[4];

                        data0[0] = data[0];
                        data0[1] = data[1];

                        data1[0] = data[2];
                        data1[1] = data[3];
                        data1[2] = data[4];
                        data1[3] = data[5];

                        response = getDate(variable, data0) + " " + getTime(variable, data1);

                        break;
                    }

                    case 15: {

                        // Bytes 2 and 3 form the high half and bytes 0 and 1 the low half, so
                        // {0x00,0x10,0x00,0x01} gives 0x00010010, which is 65552 seconds after
                        // startDate.
                        int secondOffset = ((data[2] & 0xFF) << 24 | (data[3] & 0xFF) << 16 | (data[0] & 0xFF) << 8 | (data[1] & 0xFF));

                        if(secondOffset == 0){
                            response = "---";

                        } else {

                            ABBDate date = variable.startDate.addOffset(secondOffset);

                            response = "xxx";

                            // The month is printed as month + 1. An unknown dateTimeFormat leaves
                            // "xxx", to which milliseconds can still be added.
                            if (variable.dateTimeFormat.equals("FORMAT_ONLY_DATE"))
                                response = String.format("%02d", date.day) + "/" +
                                        String.format("%02d", date.month + 1) + "/" +
                                        String.format("%04d", date.year);
                            else if (variable.dateTimeFormat.equals("FORMAT_ONLY_TIME"))
                                response = String.format("%02d", date.hour) + ":" +
                                        String.format("%02d", date.minute) + ":" +
                                        String.format("%02d", date.second);

                            else if (variable.dateTimeFormat.equals("FORMAT_DATE_AND_TIME"))
                                response = String.format("%02d", date.day) + "/" +
                                        String.format("%02d", date.month + 1) + "/" +
                                        String.format("%04d", date.year) + " " +
                                        String.format("%02d", date.hour) + ":" +
                                        String.format("%02d", date.minute) + ":" +
                                        String.format("%02d", date.second);

                            if (variable.isShowMillisecond) {
                                // Milliseconds come from bytes 4 and 5, read big-endian and padded
                                // to three digits.
                                int millis = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
                                response += "." + String.format("%03d", millis);
                            }
                        }
                        break;
                    }

                    case 16:
                        // Shown only when the range is finite at both ends and rangeStep is
                        // nonzero; otherwise the result stays "". With rangeScale 100, the
                        // unsigned value 1234 shows "12.34".
                        int value = (int) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));

                        if (variable.getRangeStart() > -Double.MAX_VALUE && variable.getRangeStop() < Double.MAX_VALUE && variable.rangeStep != 0) {
                            response = Double.toString((double) value / variable.rangeScale);
                        }
                        break;

                    case 17: {

                        response = "xxx";

                        List<Enum> enumList = variable.getEnumList();

                        // The value is masked and shifted down to the mask's lowest set bit before
                        // the enum lookup.
                        int shiftValue = (this.checkEndian(data, variable.isLittleEndian) & variable.getMask()) >> this.calculateShift(variable.getMask());

                        // Values from 32768 up turn negative: 65535 becomes -1 and 32768
                        // becomes -32768.
                        if(shiftValue >= 32768){
                            shiftValue = -(65536 - shiftValue);
                        }

                        // Each Enum covers consecutive values from its value onward, one label per
                        // step, so value 10 with labels [A,B,C] maps 12 to "C". The break leaves
                        // only the inner loop, so a later enum that also covers the value replaces
                        // the label.
                        for (int i = 0; i < enumList.size(); i++) {

                            Enum currEnum = enumList.get(i);

                            for (int j = 0; j < currEnum.labels.size(); j++) {
                                if (shiftValue == currEnum.value + j) {
                                    response = currEnum.labels.get(j);
                                    break;
                                }
                            }
                        }

                        break;
                    }


                    case 18: {

                        try {

                            // Same selection as type 11, except that mask-only does not shift. The
                            // result is printed as a decimal number instead of being looked up.
                            int index = (int) ((data[0] & 0xFF) << 8 | (data[1] & 0xFF));

                            if (variable.getBitfield() >= 0 && variable.getMask() < 0) {
                                int mask = (int) Math.pow(2, variable.getBitfield());
                                int shift = variable.getBitfield();

                                index = (index & mask) >> shift;
                            } else if (variable.getBitfield() < 0 && variable.getMask() >= 0) {
                                int mask = variable.getMask();

                                index = index & mask;
                            } else if (variable.getBitfield() >= 0 && variable.getMask() >= 0) {
                                int mask = variable.getMask();
                                int shift = variable.getBitfield();

                                index = (index & mask) >> shift;
                            }


                            response = Integer.toString(index);

                        } catch (Exception er) {

                            er.printStackTrace();
                        }

                        break;
                    }

                    case 19: {

                        // Lowercase hex of the first two bytes: {0x12,0xAB} gives "0x12ab".
                        response = String.format("0x%02x%02x", data[0], data[1]);
                        break;
                    }

                    case 20:{
                        // Only an all-zero array shows "None". Any nonzero byte prints the first
                        // six bytes, so shorter data with a nonzero byte throws.
                        response = "None";
                        //Display all the zeros as none (only zeros case)
                        for(int x = 0; x < data.length; x++){
                            // The check covers every byte, but the output is always the first six
                            // bytes.
                            if(data[x] != 0){
                                response = String.format("0x%02x%02x%02x%02x%02x%02x", data[0], data[1], data[2], data[3], data[4], data[5]);
                                break;
                            }
                        }
                        break;
                    }
            }
        }

        return response;
    }

    /**
     * The expected reply length is the data bytes plus 5 framing bytes, counting at least one
     * register: two registers give 9. The count must match exactly, polled every 50 ms. After 1000
     * ms the buffer is cleared and null is returned.
     */
    private byte[] waitForWriteAnswer(int registers, int registerAddress, String valueLabel){

        byte[] bs;

        int answerLength = (registers < 1 ? 1 : registers) * 2 + 5;
        boolean isWrongResponse = true;

        long ct = System.currentTimeMillis();

        while(this.appSingleton.deviceData.getBytesReceived() != answerLength){
            if((System.currentTimeMillis() - ct) > 1000){
                this.appSingleton.deviceData.resetReceivedData();
                this.appSingleton.deviceData.setBytesReceived(0);
                return null;
            }

            waitSomeTime(50);
        }

        bs = parseAnswerByte();

        return bs;
    }

    //Estrae i dati dal pacchetto di risposta
    private byte[]parseAnswerByte(){

        byte[] answer = appSingleton.deviceData.getReceivedBytesMessage();

        byte[] retData;

        //Read Command Only
        if(answer[1] == 0x03 || answer[1] == 0x04){

            int len = answer[2];
            retData = new byte[len];

            for(int i = 3; i < len + 3; i++){
                retData[i - 3] = answer[i];
            }
        } else {
            retData = null;
        }
        return retData;
    }

    /**
     * Adds the decoded day count to the variable's base date and prints day, month + 1 and year
     * without padding, joined by dateSeparator. A base of 1 January 2000 (month 0) plus 31 gives
     * "1/2/2000" with "/". A zero offset gives "---".
     */
    private String getDate(Variable var, byte[] data){

        String s;

        int offsetDays = this.checkEndian(data, var.isLittleEndian);

        if(offsetDays != 0){

            // var.month is used directly as a Calendar month here, while getDataToWrite subtracts
            // 1 from it.
            Calendar variableDate = Calendar.getInstance();
            variableDate.set(Calendar.YEAR, var.year);
            variableDate.set(Calendar.MONTH, var.month);
            variableDate.set(Calendar.DAY_OF_MONTH, var.day);

            Calendar result = (Calendar) variableDate.clone();
            result.add(Calendar.DAY_OF_MONTH, offsetDays);

            s = result.get(Calendar.DAY_OF_MONTH) + var.dateSeparator + (result.get(Calendar.MONTH) + 1) + var.dateSeparator + result.get(Calendar.YEAR);

        } else {
            s = "---";
        }

        return s;
    }


    /**
     * Prints two, three or four fields for timeLenght 1, 2 or 3, each byte as two uppercase hex
     * digits, so 0x12 shows "12" and 0x0A shows "0A". Any other length gives "".
     */
    public String getTime(Variable var, byte[] data){

        String s;

        switch(var.timeLenght){

            case(1):
                s = String.format("%02X", (byte)(data[0])) + ":" + String.format("%02X", (byte)data[1]);
                break;

            case(2):
                s = String.format("%02X", (byte)(data[0])) + ":" + String.format("%02X", (byte)data[1]) + ":" + String.format("%02X", (byte)data[2]);
                break;

            case(3):
                s = String.format("%02X", (byte)(data[0])) + ":" + String.format("%02X", (byte)data[1]) + ":" + String.format("%02X", (byte)data[2]) + ":" + String.format("%02X", (byte)data[3]);
                break;

            default:
                s = "";
        }

        return s;
    }


    /**
     * Uses valueIndex 0, which only matters for the types that read it.
     */
    public byte[] getDataToWrite(Variable variable) {
        return getDataToWrite(0, variable);
    }

    //Converto l'intero nei due byte da scrivere
    public byte[] getDataToWrite(int valueIndex, Variable variable){

        byte[]resp = null;

        switch(variable.getValueType()) {

            case 0:
                resp = variable.getValueRawToWrite();
                break;

            case 11:

                int index = valueIndex;

                try{
                    resp = new byte[2];

                    // For type 11 the index is shifted into its bitfield position with no mask
                    // applied: index 3 with bitfield 4 gives {0x00,0x30}.
                    if(variable.getBitfield() >= 0){
                        int shift = variable.getBitfield();

                        index = index << shift;
                    }
                    resp[0] = (byte)((index >> 8) & 0xFF);
                    resp[1] = (byte)(index & 0xFF);

                } catch (Exception e){}

                break;

            case 12:
            case 13:
            case 14:
            case 15:

                // For types 12 to 15 the fields are set in GMT, and month - 1 converts to
                // Calendar's zero-based month. ABBDate.getDateToWrite produces the bytes.
                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));

                calendar.set(variable.year, (variable.month - 1), variable.day, variable.hour, variable.minute, variable.second);

                resp = ABBDate.getDateToWrite(variable, calendar);

                break;

            case 16:

                // The scaled value is rounded to the nearest integer. "12.34" with rangeScale 100
                // gives 1234, which is {0x04,0xD2}.
                int value = (int)Math.round(Double.parseDouble(variable.getValueToWrite()) * variable.rangeScale);

                resp = new byte[2];

                resp[0] = (byte)((value >> 8) & 0xFF);
                resp[1] = (byte)(value & 0xFF);

                break;

            case 17:

                // Adds the first enum's base value only: index 2 with base 10 gives 12, which is
                // {0x00,0x0C}. Decoding, by contrast, searches every enum.
                value = valueIndex + variable.getEnumList().get(0).value;

                resp = new byte[2];

                resp[0] = (byte)((value >> 8) & 0xFF);
                resp[1] = (byte)(value & 0xFF);

                break;

            case 19:

                // Types 19 and 20 write only the low byte, taken from valueIndex, with the high
                // byte 0.
                resp = new byte[2];
                resp[0] = 0x00;
                resp[1] = (byte)valueIndex;

                break;

            case 20:

                resp = new byte[2];
                resp[0] = 0x00;
                resp[1] = (byte)valueIndex;

                break;
        }

        return resp;
    }

    public static boolean isAlfanumeric(String data){

        // True if the text contains x or any letter a to f in either case. "12" gives false, while
        // "1A" and "0x10" give true, and so does any word containing e.
        String s = data.toLowerCase(Locale.ITALY);

        if(s.contains("x") || s.contains("a") || s.contains("b") ||
                s.contains("c") || s.contains("d") || s.contains("e") || s.contains("f"))
            return true;
        else
            return false;
    }


    public static int parseIntOrHex(String data){

        if(isAlfanumeric(data)){

            // Any x or X is removed before parsing.
            if(data.contains("x") || data.contains("X"))
                data = data.replace("x", "").replace("X", "");

            // "0x1F" becomes "01F" and parses to 31. Text with other letters is not caught by
            // isAlfanumeric and makes Integer.parseInt throw NumberFormatException.
            return Integer.parseInt(data, 16);

        } else {

            return Integer.parseInt(data);
        }
    }


    /**
     * Handles only type 0 (text with zero bytes skipped) and type 10 (two unsigned bytes joined
     * with a dot). Null data or any other type returns "".
     */
    public String parseAnswer(byte[] data, int type){

        String response = "";

        if(data != null){

            switch(type){

                case 0:

                    try{
                        //Trasformo in stringa  i dati
                        for(int i = 0; i < data.length; i++){
                            if((data[i]) != 0)
                                response = response.concat(Character.toString((char)data[i]));
                        }
                    } catch (Exception e){}
                    break;

                case 10:

                    if(data.length > 0){
                        response = Integer.toString(data[0] & 0xFF) + "." + Integer.toString(data[1] & 0xFF);
                    }
                    break;
            }
        }

        return response;
    }

    /**
     * Reads the fourth received byte as unsigned; the buffer must hold at least four bytes.
     */
    private int parseAnswerIDByte(){
        return (appSingleton.deviceData.getReceivedBytesMessage())[3] & 0xFF;
    }

    /**
     * Big endian joins all bytes in order, keeping only the last four when there are more. Little
     * endian reverses 16-bit word order but keeps byte order within each word, so
     * {0x12,0x34,0x56,0x78} gives 0x56781234. An odd trailing byte is ignored.
     */
    private int checkEndian(byte[] data, boolean isLittleEndian) {

        int x = 0;

        if(!isLittleEndian){

            for(int i = 0; i < data.length; i++){
                // Bytes are combined in order. {1,2,3,4} gives 0x01020304.
                x = x << 8 | (data[i] & 0xFF);
            }

        } else {

            int temp = 0;
            int j = 0;

            for(int i = 0; i < data.length; ){
                temp = (temp << 8 | (data[i] & 0xFF));
                // Compares the index before the increment, so a word is stored after bytes 1, 3, 5
                // and so on.
                if(i++ % 2 == 1){
                    // Word j goes to bits 16*j upward, so the first word ends up lowest.
                    x = ((0xFFFF & temp) << j * 16) | x;

                    j++;
                    temp = 0;
                }
            }
        }

        return x;
    }


    //Calcola lo shift necessario per allineare i dati mascherati al bit meno significativo
    private int calculateShift(int mask){

        String str = Integer.toBinaryString(mask);

        int shift = 0;

        byte[] bites = str.getBytes();

        for(int i = bites.length - 1; i >= 0; i--){

            if(bites[i] == 49){
                break;
            }

            shift++;
        }

        return shift;
    }

    /**
     * An interrupt ends the sleep early and is swallowed, so callers' polling loops continue until
     * their own timeouts.
     */
    private void waitSomeTime(int time){

        try{
            Thread.sleep(time);
        } catch (InterruptedException e){}
    }
}
