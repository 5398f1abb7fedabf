/*
 * Supplies the fixed byte 54 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant54 {
    byte getValue() {
        return 54;
    }
	byte value() {
		return 54;
	}
}
