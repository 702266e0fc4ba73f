/*
 * Implements IModbus without any I/O or shared state. Both readRegister overloads return the same
 * five bytes whatever the arguments, every wait method returns at once, and every other method
 * returns null. Callers that use the returned frames or parsed answers must therefore cope with
 * null.
 */
package it.abb.ekipconnect.Modbus;

import it.abb.ekipconnect.ApplicationSingleton;

import java.util.List;

public class MockModbus implements IModbus {

    public MockModbus(ApplicationSingleton appS) {
    }

    public MockModbus() {
    }

    @Override
    public byte[] readRegister(int id, byte function, int startingAddress, int count) {
        // Delegates with type 0, as Modbus does, so both overloads give the same result.
        return readRegister(id, function, startingAddress, count, 0);
    }

    @Override
    public byte[] readRegister(int id, byte function, int startingAddress, int count, int type) {
        // A new array on each call, so a caller may change it without affecting later reads; it
        // holds no ID or CRC derived from the arguments.
        return new byte[]{1, 2, 3, 4, 5};
    }

    @Override
    public byte[][] resetDevice(int id) {
        // Null rather than frames, so a caller that loops over the result gets a
        // NullPointerException.
        return null;
    }

    @Override
    public void waitForWriteAnswer() {
    }

    @Override
    public void waitForWriteAnswer(int d) {
    }

    @Override
    public byte[][] writeRegister(int id, int startingAddress, int data) {
        return null;
    }

    @Override
    public byte[][] writeRegister(int id, int startingAddress, byte data_h, byte data_l) {
        return null;
    }

    @Override
    public byte[][] writeRegisters(int id, List<byte[]> dataArr) {
        return null;
    }

    @Override
    public byte[][] writeRegisterData(int id, int startingAddress, byte[] data) {
        return null;
    }

    @Override
    public byte[] writeRegisterSingleAction(int id, int startingAddress, byte[] data, byte writeCommand) {
        return null;
    }

    @Override
    public void waitCorrectAnswer(int registers, int registerAddress, String valueLabel, int registerType) {
    }

    @Override
    public void waitForAnswer(int registers, int registerAddress, String valueLabel, int registerType) {
    }

    @Override
    public byte[] getAnswer(int registers, int registerAddress, String valueLabel) {
        return null;
    }

    @Override
    public byte[] parseAnswerByte(byte[] answer) {
        return null;
    }

}
