/*
 * Supplies the fixed byte 2 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant2 {
    byte getValue() {
        return 2;
    }
	byte getConstant() {
		return 2;
	}
}
