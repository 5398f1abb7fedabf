package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant2 {
	/**
	 * Always returns this value; ByteConstant2Variant2 returns the same number.
	 */
	byte getConstant() {
		return 2;
	}
}
