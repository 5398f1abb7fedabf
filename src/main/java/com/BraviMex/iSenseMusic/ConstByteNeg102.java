package com.BraviMex.iSenseMusic;

class ConstByteNeg102 { // Class used to get a constant -102
	/**
	 * The negative literal already fits the byte range, so the cast keeps it.
	 */
	byte getValue(){
		return (byte) -102;
	}
}
