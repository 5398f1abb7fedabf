package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus18 {
	/**
	 * Always returns this value; ByteConstantMinus18Variant2 returns the same number.
	 */
	byte getConstant() {
		return -18;
	}
}
