/*
 * Returns the fixed byte 0 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantZero {
	byte value() {
		return 0;
	}
}
