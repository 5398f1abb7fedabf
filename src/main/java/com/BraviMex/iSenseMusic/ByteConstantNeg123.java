/*
 * Returns the fixed byte -123 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg123 {
	byte value() {
		return -123;
	}
}
