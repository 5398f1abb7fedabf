/*
 * Supplies the fixed byte 66 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant66 {
    byte getValue() {
        return 66;
    }
	byte value() {
		return 66;
	}
}
