package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 54 on every call and holds no state.
 */
class ByteConstant54 {
	byte value() {
		return 54;
	}
}
