/*
 * Returns the fixed byte -85 from value on every call, holding no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg85 {
	byte value() {
		return -85;
	}
}
