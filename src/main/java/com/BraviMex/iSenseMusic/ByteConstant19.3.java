package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 19 on every call and holds no state.
 */
class ByteConstant19 {
	byte value() {
		return 19;
	}
}
