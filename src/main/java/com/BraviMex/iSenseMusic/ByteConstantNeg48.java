/*
 * Returns the fixed byte -48 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg48 {
	byte value() {
		return -48;
	}
}
