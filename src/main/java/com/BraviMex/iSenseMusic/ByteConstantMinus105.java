package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus105 {
	/**
	 * Always returns this value; ByteConstantMinus105Variant2 returns the same number.
	 */
	byte getConstant() {
		return -105;
	}
}
