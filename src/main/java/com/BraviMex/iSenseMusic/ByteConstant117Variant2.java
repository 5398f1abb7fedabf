package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant117Variant2 {
	/**
	 * Always returns this value, the same as ByteConstant117 returns.
	 */
	byte getConstant() {
		return 117;
	}
}
