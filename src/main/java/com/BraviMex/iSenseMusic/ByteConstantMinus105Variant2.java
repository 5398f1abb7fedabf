package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus105Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus105 returns.
	 */
	byte getConstant() {
		return -105;
	}
}
