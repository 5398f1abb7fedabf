package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 3 on every call and holds no state.
 */
class ByteConstant3 {
	byte value() {
		return 3;
	}
}
