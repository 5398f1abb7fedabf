package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant56Variant2 {
	/**
	 * Always returns this value, the same as ByteConstant56 returns.
	 */
	byte getConstant() {
		return 56;
	}
}
