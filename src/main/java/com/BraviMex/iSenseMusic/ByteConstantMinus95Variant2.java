package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus95Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus95 returns.
	 */
	byte getConstant() {
		return -95;
	}
}
