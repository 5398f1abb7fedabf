package com.BraviMex.iSenseMusic;

/**
 * Returns the byte -33 on every call and holds no state.
 */
class ByteConstantNeg33 {
	byte value() {
		return -33;
	}
}
