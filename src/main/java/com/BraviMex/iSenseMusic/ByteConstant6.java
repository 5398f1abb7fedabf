/*
 * Supplies the fixed byte 6 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant6 {
    byte getValue() {
        return 6;
    }
	byte getConstant() {
		return 6;
	}
}
