/*
 * Supplies the fixed byte 64 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant64 {
    byte getValue() {
        return 64;
    }
	byte getConstant() {
		return 64;
	}
}
