package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 32 on every call and holds no state.
 */
class ByteConstant32 {
	byte value() {
		return 32;
	}
}
