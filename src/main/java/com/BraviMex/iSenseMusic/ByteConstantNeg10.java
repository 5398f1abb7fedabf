/*
 * Supplies the fixed byte -10 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg10 {
    byte getValue() {
        return -10;
    }
	byte value() {
		return -10;
	}
}
