/*
 * Supplies the fixed byte 4 through both getValue and getConstant, statelessly.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant4 {
    byte getValue() {
        return 4;
    }
	byte getConstant() {
		return 4;
	}
}
