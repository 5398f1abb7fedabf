package com.BraviMex.iSenseMusic;

/**
 * Returns the byte 65 on every call and holds no state.
 */
class ByteConstant65 {
	byte value() {
		return 65;
	}
}
