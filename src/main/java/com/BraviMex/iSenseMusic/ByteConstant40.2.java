package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant40 {
	/**
	 * Always returns this value; a literal up to 127 fits a byte without cast.
	 */
	byte getConstant() {
		return 40;
	}
}
