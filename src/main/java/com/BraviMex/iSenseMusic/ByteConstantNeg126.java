/*
 * Supplies the fixed byte -126 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg126 {
    byte getValue() {
        return -126;
    }
	byte value() {
		return -126;
	}
}
