package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus23 {
	/**
	 * Always returns this value; ByteConstantMinus23Variant2 returns the same number.
	 */
	byte getConstant() {
		return -23;
	}
}
