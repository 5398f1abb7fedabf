package com.BraviMex.iSenseMusic;

class ConstByteNeg90 { // Class used to get a constant -90
	/**
	 * The negative literal fits in a byte, so no wrapping occurs on the cast.
	 */
	byte getValue(){
		return (byte) -90;
	}
}
