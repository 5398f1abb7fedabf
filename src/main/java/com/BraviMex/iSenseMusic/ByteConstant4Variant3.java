package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant4Variant3 {
	/**
	 * Always returns this value, the same as ByteConstant4 returns.
	 */
	byte getConstant() {
		return 4;
	}
}
