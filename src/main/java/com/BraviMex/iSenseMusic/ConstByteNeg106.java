package com.BraviMex.iSenseMusic;

class ConstByteNeg106 { // Class used to get a constant -106
	/**
	 * The negative literal lies within byte range, so the cast changes nothing.
	 */
	byte getValue(){
		return (byte) -106;
	}
}
