package com.BraviMex.iSenseMusic;

/**
 * Returns the byte -10 on every call and holds no state.
 */
class ByteConstantNeg10 {
	byte value() {
		return -10;
	}
}
