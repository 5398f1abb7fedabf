package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus95 {
	/**
	 * Always returns this value; ByteConstantMinus95Variant2 returns the same number.
	 */
	byte getConstant() {
		return -95;
	}
}
