package it.abb.ekipconnect.Modbus;

/**
 * CRC-16 of a Modbus RTU frame (polynomial 0xA001 reflected, start value 0xFFFF).
 */
public class CRC {

    /**
     * CRC over data[start] .. data[end - 1]; returns {low byte, high byte}, the order in which
     * the frame carries them.
     */
    public int[] calculateCRC(byte[] data, int start, int end) {
        int crc = 0xFFFF;
        for (int i = start; i < end; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return new int[]{crc & 0xFF, (crc >> 8) & 0xFF};
    }
}
