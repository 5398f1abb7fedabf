package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus39Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus39 returns.
	 */
	byte getConstant() {
		return -39;
	}
}
