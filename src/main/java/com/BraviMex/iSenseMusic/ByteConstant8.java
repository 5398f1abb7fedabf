/*
 * Returns the fixed byte 8 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant8 {
	byte value() {
		return 8;
	}
}
