/*
 * Returns the fixed byte 1 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantOne {
	byte value() {
		return 1;
	}
}
