/*
 * Returns the fixed byte -45 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg45 {
	byte value() {
		return -45;
	}
}
