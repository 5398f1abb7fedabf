package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 11 on every call and holds no state.
 */
class ByteConstant11 {
	byte value() {
		return 11;
	}
}
