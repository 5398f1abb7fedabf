package com.BraviMex.iSenseMusic;

/**
 * Returns the byte -126 on every call and holds no state.
 */
class ByteConstantNeg126 {
	byte value() {
		return -126;
	}
}
