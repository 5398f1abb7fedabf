package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus45Variant3 {
	/**
	 * Always returns this value, the same as ByteConstantMinus45 returns.
	 */
	byte getConstant() {
		return -45;
	}
}
