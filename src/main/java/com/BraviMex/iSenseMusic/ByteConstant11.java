/*
 * Supplies the fixed byte 11 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant11 {
    byte getValue() {
        return 11;
    }
	byte value() {
		return 11;
	}
}
