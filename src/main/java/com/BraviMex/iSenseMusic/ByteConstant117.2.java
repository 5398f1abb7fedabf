package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant117 {
	/**
	 * Always returns this value; ByteConstant117Variant2 returns the same number.
	 */
	byte getConstant() {
		return 117;
	}
}
