package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus65Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus65 returns.
	 */
	byte getConstant() {
		return -65;
	}
}
