package com.BraviMex.iSenseMusic;

class ConstByteNeg52 { // Class used to get a constant -52
	/**
	 * The negative literal fits in a byte, and every call gives the same result.
	 */
	byte getValue(){
		return -52;
	}
}
