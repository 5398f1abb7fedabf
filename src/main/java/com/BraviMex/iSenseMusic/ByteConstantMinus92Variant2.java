package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus92Variant2 {
	/**
	 * Always returns this value, the same as ByteConstantMinus92 returns.
	 */
	byte getConstant() {
		return -92;
	}
}
