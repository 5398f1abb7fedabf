package com.BraviMex.iSenseMusic;

class ConstByteNeg26 { // Class used to get a constant -26
	/**
	 * The negative literal lies within -128 to 127, so the cast changes nothing.
	 */
	byte getValue(){
		return (byte) -26;
	}
}
