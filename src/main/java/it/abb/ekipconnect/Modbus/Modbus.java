/*
 * Builds Modbus request frames as byte arrays and waits for, parses and stores the device's
 * replies. Every builder writes the unit ID into byte 0 and appends a two-byte CRC, computed by
 * CRC over all bytes before it; builders only return arrays and transmit nothing. The wait methods
 * poll the received byte count in the shared ApplicationSingleton's deviceData every 300 ms until
 * it matches the reply length expected for the request, then hand the received bytes to
 * parseAnswerByte and, depending on the method, store the payload and clear the receive data.
 * Since all waits share that one receive buffer and fail counter, each request's wait must finish
 * before the next one begins.
 */
package it.abb.ekipconnect.Modbus;

import it.abb.ekipconnect.ApplicationSingleton;
import it.abb.ekipconnect.Models.Entities.NavigationItemVariable;
import it.abb.ekipconnect.Models.Entities.RegisterType;

import java.util.List;

public class Modbus {

    public static final int FUNCTION_DO_NOTHING = 0;
    public static final int FUNCTION_READ_DATA = 1;
    public static final int FUNCTION_READ_HISTORY = 2;
    public static final int FUNCTION_READ_RULES = 3;
    public static final int FUNCTION_CHECKED_VARGROUP = 4;

    /**
     * The one-byte Modbus function code for reading input registers, of the type readRegister
     * takes as its function argument.
     */
    public static final byte FUNCTION_READ_INPUT_REGISTER = 0x04;

    public static final int DEFAULT_COMMUNICATION_ADDRESS_ID = 3;


    /**
     * Shared application state; the wait methods poll and update appSingleton.deviceData (received
     * byte count, received bytes, readFailCount, stored responses), so overlapping waits would
     * read the same buffer.
     */
    private ApplicationSingleton appSingleton;

    public Modbus() {
        // Resolved once here, so whichever instance getInstance returns at construction is used
        // for the object's whole life.
        appSingleton = ApplicationSingleton.getInstance();
    }

    /**
     * Delegates with type 0; the frame gets the extra 0x48 byte only if 0 equals one of the two
     * reserved RegisterType constants.
     */
    public byte[] readRegister(int id, byte function, int startingAddress, int count) {
        return readRegister(id, function, startingAddress, count, 0);
    }

    public byte[] readRegister(int id, byte function, int startingAddress, int count, int type) {

        // Modbus Format
        //
        // {
        //		<insert modbus ID>,				//	[0]
        //		<insert function byte>,			//	[1]
        //		<insert start address hi>,		//	[2]
        //		<insert start address lo>,		//	[3]
        //		<insert number of values hi>,	//	[4]
        //		<insert number of values lo>,	//	[5]
        //		<insert CRC>,					//	[6]
        //		<insert CRC>					//	[7]
        // }
        // Reserved registers carry an extra 0x48 byte after the ID.
        byte querry[] = null;

        // Reserved register types need one byte more for the 0x48 inserted after the ID, giving 9
        // bytes instead of 8.
        if (type == RegisterType.RESERVED_HOLD_REGISTER || type == RegisterType.RESERVED_REGISTER)
            querry = new byte[9];
        else
            querry = new byte[8];

        // A zero count becomes 1, so the request always asks for at least one register.
        if (count == 0)
            count = 1;

        // i is the write cursor, so the same sequence of writes fills both layouts, shifted by one
        // when 0x48 is present.
        int i = 0;

        querry[i++] = (byte) (id & 0xFF);

        if (type == RegisterType.RESERVED_HOLD_REGISTER || type == RegisterType.RESERVED_REGISTER)
            querry[i++] = (byte) 0x48;

        querry[i++] = function;
        // Start address big-endian, high byte first; bits above 16 are dropped, so 0x1234 gives
        // 0x12, 0x34.
        querry[i++] = (byte) ((startingAddress & 0xFF00) >> 8);
        querry[i++] = (byte) (startingAddress & 0x00FF);
        // The quantity high byte is always 0, so only count & 0xFF is sent: a count of 300 would
        // go out as 44.
        querry[i++] = 0;
        querry[i++] = (byte) (count & 0x00FF);
        // CRC over the first i bytes (6, or 7 for reserved types), stored in the last two
        // positions in the order calculateCRC returns them; for id 3, function 0x04, address
        // 0x0010 and count 2 the CRC covers 03 04 00 10 00 02.
        int[] crc = new CRC().calculateCRC(querry, 0, i);
        querry[i++] = (byte) crc[0];
        querry[i++] = (byte) crc[1];

        // Hex representation of the command
        String querrystring = "";
        for (int j = 0; j < querry.length; j++) {
            querrystring += String.format("%02X", querry[j]) + "-";
        }
        return querry;
    }

    //Reset device
    public byte[][] resetDevice(int id) {
        // Eight 13-byte frames that differ only at index 8; bytes 0, 11 and 12 are overwritten
        // below. The literal is built anew on each call, so stamping an ID never carries over to a
        // later call.
        byte[][] commands = {
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x10, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x12, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x13, 0x00, 0x00, 0x00, 0x00},
                {0x03, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x14, 0x00, 0x00, 0x00, 0x00}
        };
        CRC crcUtil = new CRC();

        // The bound 8 matches the number of rows; each row gets the ID, then a CRC over its first
        // 11 bytes.
        for (int c = 0; c < 8; c++) {
            commands[c][0] = (byte) (id & 0xFF);  //	Modbus ID
            int[] crcL = crcUtil.calculateCRC(commands[c], 0, commands[c].length - 2);
            commands[c][commands[c].length - 2] = (byte) crcL[0];
            commands[c][commands[c].length - 1] = (byte) crcL[1];
        }

        return commands;

    }

    //Wait for the answer to a write command
    public void waitForWriteAnswer() {
        int answerLength = 8; // always 8 in this case
        // The elapsed check follows each 300 ms sleep, so a reply that never arrives ends the wait
        // after four sleeps, about 1.2 s. Unlike the int overload, the received count is not reset
        // here.
        long ct = System.currentTimeMillis();
        while (appSingleton.deviceData.getBytesReceived() != answerLength) {
            waitSomeTime(300);
            if (System.currentTimeMillis() - ct > 1000)
                return;
        }
        byte[] response = appSingleton.deviceData.getReceivedBytesMessage();
        String printData = "";
        for (int i = 0; i < 3; i++) {
            for (int index = 0; index < appSingleton.deviceData.getBytesReceived(); index++) {
                printData += " " + String.format("%02X", response[index]);
            }
        }

    }

    //Receive data
    public void waitForWriteAnswer(int d) {
        int answerLength = 8;
        int answerLengthError = 5;
        long ct = System.currentTimeMillis();
        // Waits up to about 5 s, polling every 300 ms, for the received count to reach either 8 or
        // 5.
        while (appSingleton.deviceData.getBytesReceived() != answerLength && appSingleton.deviceData.getBytesReceived() != answerLengthError) {
            waitSomeTime(300);
            if (System.currentTimeMillis() - ct > 5000) {
                appSingleton.deviceData.setBytesReceived(0); // We reset it after 5 seconds.
                if (appSingleton.deviceData.getBytesReceived() == answerLengthError) {
                }
                return;
            }
        }
        // Clearing the count on success as well as on timeout lets the next wait start from zero
        // rather than match this reply again.
        appSingleton.deviceData.setBytesReceived(0);
    }

    public byte[][] writeRegister(int id, int startingAddress, int data) {
        // Working copies of three frames: session_start with 0x05 at index 8, a one-register write
        // (quantity 1, byte count 2) and session_end with 0x07 at index 8.
        byte[] session_start = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x05, 0x00, 0x00, 0x00, 0x00};
        byte[] set_message = {0x00, 0x10, 0x00, 0x00, 0x00, 0x01, 0x02,
                0x00, 0x00, 0x00, 0x00};
        byte[] session_end = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x07, 0x00, 0x00, 0x00, 0x00};
        // Each row has the same length as the matching frame above, so the copy loops overwrite
        // every byte and the literal contents here never reach the caller.
        byte[][] commands = {{0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x05, 0x00, 0x00, 0x00, 0x00},
                {0x00, 0x10, 0x00, 0x00, 0x00, 0x01, 0x02,
                        0x00, 0x00, 0x00, 0x00},
                {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                        0x00, 0x07, 0x00, 0x00, 0x00, 0x00},
        };
        CRC crcUtil = new CRC();

        //	Create the session start request
        session_start[0] = (byte) (id & 0xFF);  //	Modbus ID
        // Each frame gets its ID first and then a CRC over all but its last two bytes, so the CRC
        // covers the ID.
        int[] crcL = crcUtil.calculateCRC(session_start, 0, session_start.length - 2);
        session_start[session_start.length - 2] = (byte) crcL[0];
        session_start[session_start.length - 1] = (byte) crcL[1];
        //	Create the write request
        set_message[0] = (byte) (id & 0xFF);  //	Modbus ID
        set_message[2] = (byte) ((startingAddress & 0xFF00) >> 8);
        set_message[3] = (byte) (startingAddress & 0x00FF);
        // Only the low 16 bits of data are sent, high byte first: 0x1234 gives 0x12, 0x34, and
        // 0x12345 gives 0x23, 0x45.
        set_message[7] = (byte) ((data & 0xFF00) >> 8);
        set_message[8] = (byte) (data & 0x00FF);
        int[] crcW = crcUtil.calculateCRC(set_message, 0, set_message.length - 2);
        set_message[set_message.length - 2] = (byte) crcW[0];
        set_message[set_message.length - 1] = (byte) crcW[1];
        //	Create the session end request
        session_end[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcU = crcUtil.calculateCRC(session_end, 0, session_end.length - 2);
        session_end[session_end.length - 2] = (byte) crcU[0];
        session_end[session_end.length - 1] = (byte) crcU[1];

        int c;
        // Rows are returned in the order start, write, end.
        for (c = 0; c < session_start.length; c++)
            commands[0][c] = session_start[c];
        for (c = 0; c < set_message.length; c++)
            commands[1][c] = set_message[c];
        for (c = 0; c < session_end.length; c++)
            commands[2][c] = session_end[c];

        return commands;
    }

    /**
     * Same three-frame layout as the int overload, but the session frames carry 0x04 and 0x06 at
     * index 8 instead of 0x05 and 0x07, and the value arrives as two separate bytes.
     */
    public byte[][] writeRegister(int id, int startingAddress, byte data_h, byte data_l) {
        byte[] session_start = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
        byte[] set_message = {0x00, 0x10, 0x00, 0x00, 0x00, 0x01, 0x02,
                0x00, 0x00, 0x00, 0x00};
        byte[] session_end = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x06, 0x00, 0x00, 0x00, 0x00};
        // The 0x05 in row 0 and the 0x07 in row 2 are overwritten by the copy loops, so the
        // returned frames carry 0x04 and 0x06.
        byte[][] commands = {{0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x05, 0x00, 0x00, 0x00, 0x00},
                {0x00, 0x10, 0x00, 0x00, 0x00, 0x01, 0x02,
                        0x00, 0x00, 0x00, 0x00},
                {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                        0x00, 0x07, 0x00, 0x00, 0x00, 0x00},
        };
        CRC crcUtil = new CRC();

        //	Create the session start request
        session_start[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcL = crcUtil.calculateCRC(session_start, 0, session_start.length - 2);
        session_start[session_start.length - 2] = (byte) (crcL[0] & 0xFF);
        session_start[session_start.length - 1] = (byte) (crcL[1] & 0xFF);
        //	Create the write request
        set_message[0] = (byte) (id & 0xFF);  //	Modbus ID
        set_message[2] = (byte) ((startingAddress & 0xFF00) >> 8);
        set_message[3] = (byte) (startingAddress & 0x00FF);
        set_message[7] = (byte) (data_h & 0xFF);
        set_message[8] = (byte) (data_l & 0xFF);
        int[] crcW = crcUtil.calculateCRC(set_message, 0, set_message.length - 2);
        set_message[set_message.length - 2] = (byte) (crcW[0] & 0xFF);
        set_message[set_message.length - 1] = (byte) (crcW[1] & 0xFF);
        //	Create the session end request
        session_end[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcU = crcUtil.calculateCRC(session_end, 0, session_end.length - 2);
        session_end[session_end.length - 2] = (byte) (crcU[0] & 0xFF);
        session_end[session_end.length - 1] = (byte) (crcU[1] & 0xFF);

        int c;
        for (c = 0; c < session_start.length; c++)
            commands[0][c] = (byte) (session_start[c] & 0xFF);
        for (c = 0; c < set_message.length; c++)
            commands[1][c] = (byte) (set_message[c] & 0xFF);
        for (c = 0; c < session_end.length; c++)
            commands[2][c] = (byte) (session_end[c]);

        return commands;
    }

    /**
     * Wraps frames built by the caller between a session start (0x04 at index 8) and a session end
     * (0x06), both stamped with id and a CRC.
     */
    public byte[][] writeRegisters(int id, List<byte[]> dataArr) {

        // Two extra rows for the session frames: an empty list yields just start and end, and a
        // list of three yields five rows.
        byte res[][] = new byte[dataArr.size() + 2][];
        byte session_start[] = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};

        CRC crcUtil = new CRC();

        //	Create the session start request
        session_start[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcL = crcUtil.calculateCRC(session_start, 0, session_start.length - 2);
        session_start[session_start.length - 2] = (byte) (crcL[0] & 0xFF);
        session_start[session_start.length - 1] = (byte) (crcL[1] & 0xFF);

        res[0] = session_start;


        // List entries are stored by reference with no ID or CRC added, so each must already be a
        // complete frame, such as one from writeRegisterSingleAction.
        for (int i = 0; i < dataArr.size(); i++) {
            res[i + 1] = dataArr.get(i);
        }

        byte session_end[] = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04, 0x00, 0x06, 0x00, 0x00, 0x00, 0x00};
        session_end[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcU = crcUtil.calculateCRC(session_end, 0, session_end.length - 2);
        session_end[session_end.length - 2] = (byte) (crcU[0] & 0xFF);
        session_end[session_end.length - 1] = (byte) (crcU[1] & 0xFF);
        res[res.length - 1] = session_end;

        return res;
    }

    /**
     * Like writeRegister, but the middle frame writes any number of bytes from startingAddress,
     * between session frames carrying 0x04 and 0x06 at index 8.
     */
    public byte[][] writeRegisterData(int id, int startingAddress, byte[] data) {
        byte[] session_start = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
        // A 7-byte header (ID, 0x10, address, quantity, byte count), then the data, then 2 CRC
        // bytes: 4 data bytes give a 13-byte frame.
        byte[] set_message = new byte[data.length + 9];
        byte[] session_end = {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x06, 0x00, 0x00, 0x00, 0x00};
        // Row 1 is sized to set_message and rows 0 and 2 match the session frames, so each copy
        // loop fills its row exactly.
        byte[][] commands = {{0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                0x00, 0x05, 0x00, 0x00, 0x00, 0x00},
                new byte[set_message.length],
                {0x00, 0x10, 0x00, 0x00, 0x00, 0x02, 0x04,
                        0x00, 0x07, 0x00, 0x00, 0x00, 0x00},
        };
        CRC crcUtil = new CRC();

        //	Create the session start request
        session_start[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcL = crcUtil.calculateCRC(session_start, 0, session_start.length - 2);
        session_start[session_start.length - 2] = (byte) (crcL[0] & 0xFF);
        session_start[session_start.length - 1] = (byte) (crcL[1] & 0xFF);
        //	Create the write request
        set_message[0] = (byte) (id & 0xFF);  //	Modbus ID
        set_message[1] = 0x10;//write command
        set_message[2] = (byte) ((startingAddress & 0xFF00) >> 8);
        set_message[3] = (byte) (startingAddress & 0x00FF);
        // Quantity is data.length / 2 registers, rounded down, while the byte count keeps the full
        // length: 5 bytes give quantity 2 and byte count 5. Only the low 8 bits of the byte count
        // are written.
        set_message[4] = (byte) (((data.length / 2) & 0xFF00) >> 8);
        set_message[5] = (byte) ((data.length / 2) & 0x00FF);
        set_message[6] = (byte) (data.length & 0x00FF);
        for (int i = 0; i < data.length; i++) {
            set_message[i + 7] = data[i];
        }
        int[] crcW = crcUtil.calculateCRC(set_message, 0, set_message.length - 2);
        set_message[set_message.length - 2] = (byte) (crcW[0] & 0xFF);
        set_message[set_message.length - 1] = (byte) (crcW[1] & 0xFF);
        //	Create the session end request
        session_end[0] = (byte) (id & 0xFF);  //	Modbus ID
        int[] crcU = crcUtil.calculateCRC(session_end, 0, session_end.length - 2);
        session_end[session_end.length - 2] = (byte) (crcU[0] & 0xFF);
        session_end[session_end.length - 1] = (byte) (crcU[1] & 0xFF);
        int c;
        for (c = 0; c < session_start.length; c++)
            commands[0][c] = (byte) (session_start[c] & 0xFF);
        for (c = 0; c < set_message.length; c++)
            commands[1][c] = (byte) (set_message[c] & 0xFF);
        for (c = 0; c < session_end.length; c++)
            commands[2][c] = (byte) (session_end[c]);
        return commands;
    }

    /**
     * Builds one write frame with no session frames around it.
     */
    public byte[] writeRegisterSingleAction(int id, int startingAddress, byte[] data, byte writeCommand) {
        byte[] set_message;

        // Any command other than 0x10 adds a 0x48 after the ID, making the frame one byte longer;
        // writeCommand itself is not written, and the function byte is 0x10 in both forms.
        if (writeCommand == 0x10)
            set_message = new byte[data.length + 9];
        else
            set_message = new byte[data.length + 9 + 1];

        CRC crcUtil = new CRC();

        int i = 0;

        set_message[i++] = (byte) (id & 0xFF);  //	Modbus ID

        if (writeCommand != 0x10)
            set_message[i++] = 0x48;

        set_message[i++] = 0x10; //write command
        set_message[i++] = (byte) ((startingAddress & 0xFF00) >> 8);
        set_message[i++] = (byte) (startingAddress & 0x00FF);
        set_message[i++] = (byte) (((data.length / 2) & 0xFF00) >> 8);
        set_message[i++] = (byte) ((data.length / 2) & 0x00FF);
        set_message[i++] = (byte) (data.length & 0x00FF);
        for (int j = 0; j < data.length; j++) {
            // i is 7 or 8 here, so the data follows the header in either layout: 2 data bytes give
            // 11 bytes with writeCommand 0x10 and 12 with any other command.
            set_message[j + i] = data[j];
        }
        int[] crcW = crcUtil.calculateCRC(set_message, 0, set_message.length - 2);
        set_message[set_message.length - 2] = (byte) (crcW[0] & 0xFF);
        set_message[set_message.length - 1] = (byte) (crcW[1] & 0xFF);

        return set_message;
    }

    public void waitCorrectAnswer(int registers, int registerAddress, String valueLabel, int registerType) {

        // Zero or negative register counts are treated as one.
        if (registers <= 0)
            registers = 1;

        // A reply is ID, function, byte count, two bytes per register and a 2-byte CRC: 2
        // registers give 9 bytes, or 10 for reserved types with their extra 0x48.
        int answerLength = (registers * 2) + 5;

        if (registerType == RegisterType.RESERVED_HOLD_REGISTER || registerType == RegisterType.RESERVED_REGISTER)
            answerLength = answerLength + 1;

        long ct = System.currentTimeMillis();
        // The fail counter starts at 0; once more than 1 s has passed, every later 300 ms poll
        // counts as a failure, and the sixth (about 2.7 s after the start) zeroes it and returns
        // without storing anything. A 5-byte reply also ends the wait.
        appSingleton.deviceData.readFailCount = 0;
        while (appSingleton.deviceData.getBytesReceived() != answerLength && appSingleton.deviceData.getBytesReceived() != 5) {
            waitSomeTime(300);
            if (System.currentTimeMillis() - ct > 1000) {
                appSingleton.deviceData.readFailCount++;
                if (appSingleton.deviceData.readFailCount > 5) {
                    appSingleton.deviceData.readFailCount = 0;
                    return;
                }
            }
        }

        String value;
        value = "XXX";

        // Payload bytes, a single 0xFF for 0x53, 0x54 or 0xC8 replies, or null when the frame is
        // unrecognised or too short.
        byte[] response = parseAnswerByte(appSingleton.deviceData.getReceivedBytesMessage());

        // Stored even when response is null.
        appSingleton.deviceData.addResponse(valueLabel, registerAddress, response);

        // The last index of deviceData.names selects the entry in variables and navigationItems
        // that receives this result.
        int position = appSingleton.deviceData.names.size() - 1;

        // The displayed value is "XXX" when parsing failed or gave no bytes, "!" for the
        // single-byte 0xFF reply, and otherwise the value the variable formats from the payload.
        if (response != null) {
            if (response.length > 1) {
                appSingleton.deviceData.variables.get(position).setValue(response);
                value = appSingleton.deviceData.variables.get(position).getValue();
            } else if (response.length == 1) {
                value = "!"; // error message
            }
        }

        // The cast throws if the item at that index is not a NavigationItemVariable; newValue is
        // set equal to value and wasRead to true.
        NavigationItemVariable giov = (NavigationItemVariable) appSingleton.deviceData.navigationItems.get(position);
        giov.value = value;
        giov.newValue = giov.value;
        giov.wasRead = true;
        appSingleton.deviceData.navigationItems.set(position, giov);

        // Clears the received data so the next wait starts fresh; reached only when a reply
        // arrived, not on the timeout return.
        appSingleton.deviceData.resetReceivedData();
    }


    public void waitForAnswer(int registers, int registerAddress, String valueLabel, int registerType) {

        if (registers < 1)
            registers = 1;

        // Same expected length as waitCorrectAnswer.
        int answerLength = (registers * 2) + 5;

        if (registerType == RegisterType.RESERVED_HOLD_REGISTER || registerType == RegisterType.RESERVED_REGISTER)
            answerLength = answerLength + 1;

        long ct = System.currentTimeMillis();
        // After 1 s each poll raises the shared readFailCount, and the method returns while it is
        // 5 or less; because the counter survives between calls, the sixth timed-out call in a row
        // instead zeroes it and polls once more, which raises it to 1 and returns.
        while (appSingleton.deviceData.getBytesReceived() != answerLength && appSingleton.deviceData.getBytesReceived() != 5) {
            waitSomeTime(300);
            if (System.currentTimeMillis() - ct > 1000) {
                appSingleton.deviceData.readFailCount++;
                if (appSingleton.deviceData.readFailCount <= 5)
                    return;
                appSingleton.deviceData.readFailCount = 0;
            }
        }

        // A reply that arrives ends the failure streak.
        appSingleton.deviceData.readFailCount = 0;

        byte[] response = parseAnswerByte(appSingleton.deviceData.getReceivedBytesMessage());

        // Only a payload longer than one byte is stored and clears the received data; a one-byte
        // or unparsable reply is left in deviceData.
        if (response != null && response.length > 1) {
            appSingleton.deviceData.addResponse(valueLabel, registerAddress, response);
            appSingleton.deviceData.resetReceivedData();
        }
    }

    public byte[] getAnswer(int registers, int registerAddress, String valueLabel) {

        // Only zero is replaced by 1, and the expected length has no extra byte for reserved
        // types.
        if (registers == 0)
            registers = 1;

        byte[] response = null;
        int answerLength = (registers * 2) + 5;

        long ct = System.currentTimeMillis();
        // Returns null after about 1.2 s without clearing anything.
        while (appSingleton.deviceData.getBytesReceived() != answerLength && appSingleton.deviceData.getBytesReceived() != 5) {
            waitSomeTime(300);
            if (System.currentTimeMillis() - ct > 1000) {
                return null;
            }
        }

        response = parseAnswerByte(appSingleton.deviceData.getReceivedBytesMessage());

        // Received data is cleared only when parsing succeeded, so an unparsable reply stays in
        // deviceData.
        if (response != null) {
            appSingleton.deviceData.resetReceivedData();
        }
        return response;
    }

    public byte[] parseAnswerByte(byte[] answer) {
        byte[] response = null;

        // answer[1] is the function byte, and shorter input cannot hold one.
        if (answer == null || answer.length < 2)
            return null;

        // 0x53, 0x54 and 0xC8 are compared unsigned because those bytes are negative as Java
        // bytes; any other function byte outside the accepted set yields null.
        if (answer[1] != 3 && answer[1] != 4 && answer[1] != 0x48 && (answer[1] & 0xFF) != 0x53
                && (answer[1] & 0xFF) != 0x54 && (answer[1] & 0xFF) != 0xC8)
            return null;

        // PARSE the answer
        if (answer[1] == 3 || answer[1] == 4) {
            // Byte count at index 2 and data from index 3, or null if the declared count runs past
            // the array; 03 03 04 AA BB CC DD plus CRC gives AA BB CC DD.
            if (answer.length < 3 || (answer[2] & 0xFF) + 3 > answer.length)
                return null;
            response = new byte[answer[2] & 0xFF];
            for (int i = 3; i < (answer[2] & 0xFF) + 3; i++)
                response[i - 3] = answer[i];
        } else if ((answer[1] & 0xFF) == 0x53 || (answer[1] & 0xFF) == 0x54 || (answer[1] & 0xFF) == 0xC8) {
            // These function codes carry no data; a single 0xFF byte signals them to callers, and
            // waitCorrectAnswer shows it as "!".
            response = new byte[1];
            response[0] = (byte) 0xFF;
        } else {
            // Replies with 0x48 at index 1 have the function byte at index 2, so the byte count
            // sits at index 3 and data starts at index 4.
            if (answer.length < 4 || (answer[3] & 0xFF) + 4 > answer.length)
                return null;
            response = new byte[answer[3] & 0xFF];
            for (int i = 4; i < (answer[3] & 0xFF) + 4; i++) {
                response[i - 4] = answer[i];
            }
        }
        String responsestring = "";

        for (int j = 0; j < response.length; j++) {
            responsestring += String.format("%02X", response[j]) + "-";
        }

        return response;
    }

    /**
     * An interruption only cuts the sleep short and is swallowed, so the polling loops keep going
     * until their time limits.
     */
    private void waitSomeTime(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

}
