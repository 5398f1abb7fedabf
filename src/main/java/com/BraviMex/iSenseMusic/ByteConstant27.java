/*
 * Supplies the fixed byte 27 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant27 {
    byte getValue() {
        return 27;
    }
	byte getConstant() {
		return 27;
	}
}
