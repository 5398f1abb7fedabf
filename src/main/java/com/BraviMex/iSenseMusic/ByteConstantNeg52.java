/*
 * Returns the fixed byte -52 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg52 {
	byte value() {
		return -52;
	}
}
