package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus39 {
	/**
	 * Always returns this value; ByteConstantMinus39Variant2 returns the same number.
	 */
	byte getConstant() {
		return -39;
	}
}
