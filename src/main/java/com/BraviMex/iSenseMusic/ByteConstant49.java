/*
 * Supplies the fixed byte 49 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant49 {
    byte getValue() {
        return 49;
    }
	byte getConstant() {
		return 49;
	}
}
