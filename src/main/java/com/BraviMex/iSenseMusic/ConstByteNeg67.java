package com.BraviMex.iSenseMusic;

class ConstByteNeg67 { // Class used to get a constant -67
	/**
	 * The negative literal lies within -128 to 127, so the cast changes nothing.
	 */
	byte getValue(){
		return (byte) -67;
	}
}
