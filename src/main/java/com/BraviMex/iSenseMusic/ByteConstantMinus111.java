package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstantMinus111 {
	/**
	 * Always returns this value; a negative literal within -128..127 needs no cast.
	 */
	byte getConstant() {
		return -111;
	}
}
