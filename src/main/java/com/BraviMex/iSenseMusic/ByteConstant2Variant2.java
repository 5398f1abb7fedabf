package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant2Variant2 {
	/**
	 * Always returns this value, the same as ByteConstant2 returns.
	 */
	byte getConstant() {
		return 2;
	}
}
