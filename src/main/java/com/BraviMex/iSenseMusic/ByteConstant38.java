/*
 * Supplies the fixed byte 38 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant38 {
    byte getValue() {
        return 38;
    }
	byte value() {
		return 38;
	}
}
