/*
 * Supplies the fixed byte 117 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant117 {
    byte getValue() {
        return 117;
    }
	byte getConstant() {
		return 117;
	}
}
