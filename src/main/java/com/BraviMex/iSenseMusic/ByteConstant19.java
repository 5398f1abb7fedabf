/*
 * Supplies the fixed byte 19 through getValue, getConstant and value alike.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant19 {
    byte getValue() {
        return 19;
    }
	byte getConstant() {
		return 19;
	}
	byte value() {
		return 19;
	}
}
