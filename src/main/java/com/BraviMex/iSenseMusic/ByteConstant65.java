/*
 * Supplies the fixed byte 65 through getValue, getConstant and value alike.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant65 {
    byte getValue() {
        return 65;
    }
	byte getConstant() {
		return 65;
	}
	byte value() {
		return 65;
	}
}
