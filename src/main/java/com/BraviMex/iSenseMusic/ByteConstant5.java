/*
 * Returns the fixed byte 5 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant5 {
	byte value() {
		return 5;
	}
}
