package com.BraviMex.iSenseMusic;

class ConstByteNeg6 { // Class used to get a constant -6
	/**
	 * The negative literal fits in a byte, and the cast leaves it unchanged.
	 */
	byte getValue(){
		return (byte) -6;
	}
}
