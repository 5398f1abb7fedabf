package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus65 {
	/**
	 * Always returns this value; ByteConstantMinus65Variant2 returns the same number.
	 */
	byte getConstant() {
		return -65;
	}
}
