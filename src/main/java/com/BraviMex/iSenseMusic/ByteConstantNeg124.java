/*
 * Returns the fixed byte -124 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg124 {
	byte value() {
		return -124;
	}
}
