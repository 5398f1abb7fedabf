/*
 * Supplies the fixed byte 42 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant42 {
    byte getValue() {
        return 42;
    }
	byte getConstant() {
		return 42;
	}
}
