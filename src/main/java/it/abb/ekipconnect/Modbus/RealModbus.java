/*
 * Implements IModbus by passing every call unchanged to one Modbus instance, so frame building,
 * waiting and parsing behave exactly as in Modbus, including its use of the shared
 * ApplicationSingleton device data. Code holding an IModbus can choose between this and
 * MockModbus's fixed results by which one it constructs.
 */
package it.abb.ekipconnect.Modbus;

import java.util.List;

public class RealModbus implements IModbus {

    /**
     * Created with each RealModbus; because the Modbus constructor calls
     * ApplicationSingleton.getInstance(), building a RealModbus also resolves the singleton. Every
     * method below delegates to this one object, so reads and waits share its state.
     */
    Modbus modbus = new Modbus();

    public RealModbus() {
    }

    @Override
    public byte[] readRegister(int id, byte function, int startingAddress, int count) {
        return modbus.readRegister(id, function, startingAddress, count);
    }

    @Override
    public byte[] readRegister(int id, byte function, int startingAddress, int count, int type) {
        return modbus.readRegister(id, function, startingAddress, count, type);
    }

    @Override
    public byte[][] resetDevice(int id) {
        return modbus.resetDevice(id);
    }

    @Override
    public void waitForWriteAnswer() {
        modbus.waitForWriteAnswer();
    }

    @Override
    public void waitForWriteAnswer(int d) {
        modbus.waitForWriteAnswer(d);
    }

    @Override
    public byte[][] writeRegister(int id, int startingAddress, int data) {
        return modbus.writeRegister(id, startingAddress, data);
    }

    @Override
    public byte[][] writeRegister(int id, int startingAddress, byte data_h, byte data_l) {
        return modbus.writeRegister(id, startingAddress, data_h, data_l);
    }

    @Override
    public byte[][] writeRegisters(int id, List<byte[]> dataArr) {
        return modbus.writeRegisters(id, dataArr);
    }

    @Override
    public byte[][] writeRegisterData(int id, int startingAddress, byte[] data) {
        return modbus.writeRegisterData(id, startingAddress, data);
    }

    @Override
    public byte[] writeRegisterSingleAction(int id, int startingAddress, byte[] data, byte writeCommand) {
        return modbus.writeRegisterSingleAction(id, startingAddress, data, writeCommand);
    }

    @Override
    public void waitCorrectAnswer(int registers, int registerAddress, String valueLabel, int registerType) {
        modbus.waitCorrectAnswer(registers, registerAddress, valueLabel, registerType);
    }

    @Override
    public void waitForAnswer(int registers, int registerAddress, String valueLabel, int registerType) {
        modbus.waitForAnswer(registers, registerAddress, valueLabel, registerType);
    }

    @Override
    public byte[] getAnswer(int registers, int registerAddress, String valueLabel) {
        return modbus.getAnswer(registers, registerAddress, valueLabel);
    }

    @Override
    public byte[] parseAnswerByte(byte[] answer) {
        // Uses the same parser the wait methods use, so a frame parsed here yields the same
        // payload they store.
        return modbus.parseAnswerByte(answer);
    }

}
