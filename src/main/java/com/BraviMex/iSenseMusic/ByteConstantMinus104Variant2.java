package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus104Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus104 returns.
	 */
	byte getConstant() {
		return -104;
	}
}
