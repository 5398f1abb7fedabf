/*
 * Returns the fixed byte -97 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg97 {
	byte value() {
		return -97;
	}
}
