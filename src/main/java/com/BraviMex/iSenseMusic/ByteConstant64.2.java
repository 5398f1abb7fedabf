package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant64 {
	/**
	 * Always returns this value; a literal up to 127 fits a byte without cast.
	 */
	byte getConstant() {
		return 64;
	}
}
