/*
 * Supplies the fixed byte 25 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant25 {
    byte getValue() {
        return 25;
    }
	byte getConstant() {
		return 25;
	}
}
