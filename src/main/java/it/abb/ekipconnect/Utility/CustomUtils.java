package it.abb.ekipconnect.Utility;

import android.view.View;

import it.abb.ekipconnect.Models.Entities.Variable;

/**
 * The type Custom utils.
 */
public class CustomUtils {
    /**
     * The constant BYTEZERO.
     */
    public static int BYTEZERO = 0;
    /**
     * The constant BYTEOR.
     */
    public static int BYTEOR = 1;
    /**
     * The constant BYTEAND.
     */
    public static int BYTEAND = 2;
    /**
     * The constant BYTEVALUE.
     */
    public static int BYTEVALUE = 3;
    /**
     * The constant BYTEEMPTY.
     */
    public static int BYTEEMPTY = 4;

    /**
     * Check all bytes.
     *
     * @param currentVariable the current variable
     * @param opb1            primary pushbutton
     * @param opb2            secondary pushbutton
     * @param opb3            thirds pushbutton
     * @param orButton        or value pushbutton
     * @param andButton       and value pushbutton
     */
    public static void checkAllBytes(Variable currentVariable, SegmentedControlButton opb1, SegmentedControlButton opb2,
                                     SegmentedControlButton opb3, SegmentedControlButton orButton, SegmentedControlButton andButton){
        // Start from the fully shown state on every call, since earlier calls may have hidden or
        // disabled these buttons.
        opb2.setVisibility(View.VISIBLE);
        opb3.setVisibility(View.VISIBLE);
        orButton.setVisibility(View.VISIBLE);
        andButton.setVisibility(View.VISIBLE);
        andButton.setEnabled(true);

        int i;
        // Stops at the first opcode whose following entry is a zero group; i ends at 2 when
        // neither is.
        for(i =0; i<2; i++){
            if(checkByte(i, currentVariable, opb1, opb2, opb3, orButton)){
                break;
            }
        }

        // Entry 1 is a zero group: checkByte already hid opb2 and opb3, and neither OR nor AND is
        // offered.
        if(i==0){
            orButton.setVisibility(View.GONE);
            andButton.setVisibility(View.GONE);
        }
        // Entry 2 is a zero group: opb3 is already hidden and only AND stays offered.
        if(i==1){
            orButton.setVisibility(View.GONE);
        }

        // A value in entry 2 applies after the checks above: OR is hidden and AND cannot be
        // toggled.
        if(checkByteType(currentVariable, 2) == BYTEVALUE){
            orButton.setVisibility(View.GONE);
            andButton.setEnabled(false);
        }
    }

    /**
     * Check byte boolean.
     *
     * @param opcode   the opcode
     * @param currentVariable the current variable
     * @param opb1            primary pushbutton
     * @param opb2            secondary pushbutton
     * @param opb3            thirds pushbutton
     * @param orButton        or value pushbutton
     * @return the boolean
     */
    public static boolean checkByte(int opcode, Variable currentVariable, SegmentedControlButton opb1,
                                     SegmentedControlButton opb2, SegmentedControlButton opb3, SegmentedControlButton orButton){

        // Only opcodes 0 and 1 are checked, so any higher opcode always returns false.
        if(opcode < 2 && checkZeroPresence(currentVariable, opcode)) {
            // case 0 falls through so that both following buttons are hidden
            switch (opcode) {
                case 0:opb2.setVisibility(View.GONE);
                case 1:opb3.setVisibility(View.GONE);
                default:break;
            }
            return true;
        }
        return false;
    }

    /**
     * Check zero presence boolean.
     *
     * @param currentVariable the current variable
     * @param opcode          the opcode of the byte
     * @return the boolean
     */
    public static boolean checkZeroPresence(Variable currentVariable, int opcode){
        return opcode < 2 && checkByteType(currentVariable, opcode + 1) == BYTEZERO;
    }

    /**
     * Check byte type int.
     *
     * @param currentVariable the current variable
     * @param opcode          the opcode
     * @return the int
     */
    public static int checkByteType(Variable currentVariable, int opcode){
        int ret = 0;
        // Bits 8-14 hold the group and bit 15 is ignored; 0x6400 gives group 100 (BYTEZERO), and
        // 0xE505 gives group 101 (BYTEOR).
        int groupNumber = (currentVariable.getCustomValue(opcode) & 0x7F00) >> 8;
        int bits = currentVariable.getCustomValue(opcode) & 0xFF;
        // Groups 100-102 are classified before the low byte is looked at, so their bits do not
        // matter.
        if(groupNumber == 100) {ret = BYTEZERO;}
        else if(groupNumber == 101) {ret = BYTEOR;}
        else if(groupNumber == 102) {ret = BYTEAND;}
        else if(groupNumber > 0 && bits > 0) {ret = BYTEVALUE;}
        else if(groupNumber == 0 || bits == 0) {ret = BYTEEMPTY;}
        return ret;
    }

    /**
     * Sets zero value.
     *
     * @param currentVariable the current variable
     * @param opcode          the opcode
     * @param bitIndex        the bit index
     */
    public static void setZeroValue(Variable currentVariable, int opcode, int bitIndex){
        int groupNumber = (currentVariable.getCustomValue(opcode + 1) & 0x7F00) >> 8;
        // An entry already in group 100 is not reset, so bits marked by earlier calls are kept.
        if(groupNumber != 100) currentVariable.resetCustomValue(opcode + 1);
        currentVariable.setCustomValue(1, 0, 15, opcode + 1); //AND operation configuration
        currentVariable.setCustomValue(31, 25, 10, opcode +1); //Zero value insertion
        currentVariable.setCustomValue(1, 1, bitIndex, opcode +1 ); //Zero value opcode
        currentVariable.setCustomValue(1, 0, bitIndex, opcode); //Zero value opcode remove starting 0 value
    }

    /**
     * Clean zero value.
     *
     * @param currentVariable the current variable
     * @param opcode          the opcode
     */
    public static void cleanZeroValue(Variable currentVariable, int opcode){
        int groupNumber = (currentVariable.getCustomValue(opcode + 1) & 0x7F00) >> 8;
        int bits = currentVariable.getCustomValue(opcode + 1) & 0xFF;
        // Only a zero group with no bits left is cleared; one that still marks bits stays as it
        // is.
        if(groupNumber == 100 && bits == 0) currentVariable.setCustomValue(31,0, 10, opcode+1);
    }
}
