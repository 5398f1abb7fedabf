package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus23Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus23 returns.
	 */
	byte getConstant() {
		return -23;
	}
}
