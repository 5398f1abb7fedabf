package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 38 on every call and holds no state.
 */
class ByteConstant38 {
	byte value() {
		return 38;
	}
}
