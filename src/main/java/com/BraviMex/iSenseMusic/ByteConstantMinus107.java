package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus107 {
	/**
	 * Always returns this value; ByteConstantMinus107Variant2 returns the same number.
	 */
	byte getConstant() {
		return -107;
	}
}
