/*
 * Declares the operations of a Modbus link: building read, reset and write request frames as byte
 * arrays, waiting for the device's reply after a request, and parsing a reply into its data bytes.
 * RealModbus implements it by delegating to Modbus, and MockModbus implements it with fixed
 * results and no I/O.
 */
package it.abb.ekipconnect.Modbus;

import java.util.List;

public interface IModbus {

    byte[] readRegister(int id, byte function, int startingAddress, int count);

    byte[] readRegister(int id, byte function, int startingAddress, int count, int type);

    byte[][] resetDevice(int id);

    void waitForWriteAnswer();

    void waitForWriteAnswer(int d);

    byte[][] writeRegister(int id, int startingAddress, int data);

    byte[][] writeRegister(int id, int startingAddress, byte data_h, byte data_l);

    byte[][] writeRegisters(int id, List<byte[]> dataArr);

    byte[][] writeRegisterData(int id, int startingAddress, byte[] data);

    byte[] writeRegisterSingleAction(int id, int startingAddress, byte[] data, byte writeCommand);

    void waitCorrectAnswer(int registers, int registerAddress, String valueLabel, int registerType);

    void waitForAnswer(int registers, int registerAddress, String valueLabel, int registerType);

    byte[] getAnswer(int registers, int registerAddress, String valueLabel);

    byte[] parseAnswerByte(byte[] answer);

}
