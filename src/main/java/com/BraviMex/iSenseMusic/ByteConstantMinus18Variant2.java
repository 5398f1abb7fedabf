package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus18Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus18 returns.
	 */
	byte getConstant() {
		return -18;
	}
}
