package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus107Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus107 returns.
	 */
	byte getConstant() {
		return -107;
	}
}
