package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 66 on every call and holds no state.
 */
class ByteConstant66 {
	byte value() {
		return 66;
	}
}
