package com.BraviMex.iSenseMusic;

class ConstByteNeg60 { // Class used to get a constant -60
	/**
	 * The negative literal lies within -128 to 127, so there is no wrapping.
	 */
	byte getValue(){
		return -60;
	}
}
