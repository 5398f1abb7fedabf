/*
 * Supplies the fixed byte -33 through both getValue and value, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg33 {
    byte getValue() {
        return -33;
    }
	byte value() {
		return -33;
	}
}
