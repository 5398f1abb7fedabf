package com.BraviMex.iSenseMusic;

class ConstByteNeg89 { // Class used to get a constant -89
	/**
	 * The negative literal fits in a byte, so the cast does not wrap.
	 */
	byte getValue(){
		return (byte) -89;
	}
}
