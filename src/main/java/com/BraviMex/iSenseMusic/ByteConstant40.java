/*
 * Supplies the fixed byte 40 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant40 {
    byte getValue() {
        return 40;
    }
	byte getConstant() {
		return 40;
	}
}
