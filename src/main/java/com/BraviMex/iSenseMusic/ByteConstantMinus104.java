package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus104 {
	/**
	 * Always returns this value; ByteConstantMinus104Variant2 returns the same number.
	 */
	byte getConstant() {
		return -104;
	}
}
