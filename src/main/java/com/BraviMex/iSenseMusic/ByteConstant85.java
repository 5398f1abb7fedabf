/*
 * Supplies the fixed byte 85 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant85 {
    byte getValue() {
        return 85;
    }
	byte getConstant() {
		return 85;
	}
}
