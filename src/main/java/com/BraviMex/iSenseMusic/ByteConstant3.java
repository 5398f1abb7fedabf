/*
 * Supplies the fixed byte 3 through getValue, getConstant and value alike.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant3 {
    byte getValue() {
        return 3;
    }
	byte getConstant() {
		return 3;
	}
	byte value() {
		return 3;
	}
}
