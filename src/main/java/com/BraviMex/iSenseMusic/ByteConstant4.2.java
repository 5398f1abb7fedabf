package com.BraviMex.iSenseMusic;

/**
 * Returns a constant byte value.
 */
class ByteConstant4 {
	/**
	 * Always returns this value; the Variant2 and Variant3 classes return it too.
	 */
	byte getConstant() {
		return 4;
	}
}
