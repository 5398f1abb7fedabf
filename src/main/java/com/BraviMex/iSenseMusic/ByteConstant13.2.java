package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 13 on every call and holds no state.
 */
class ByteConstant13 {
	byte value() {
		return 13;
	}
}
