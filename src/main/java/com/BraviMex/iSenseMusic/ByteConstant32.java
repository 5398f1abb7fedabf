/*
 * Supplies the fixed byte 32 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant32 {
    byte getValue() {
        return 32;
    }
	byte value() {
		return 32;
	}
}
