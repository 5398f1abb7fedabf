package com.BraviMex.iSenseMusic;

class ByteConstant22 {
	byte getValue(){
		// This literal lies within 0 to 127, so the cast keeps it unchanged.
		return (byte) 0X0D;
	}
	/**
	 * Always returns this value; a literal up to 127 fits a byte without cast.
	 */
	byte getConstant() {
		return 22;
	}
}
