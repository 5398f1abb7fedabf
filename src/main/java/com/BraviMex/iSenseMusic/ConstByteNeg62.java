package com.BraviMex.iSenseMusic;

class ConstByteNeg62 { // Class used to get a constant -62
	/**
	 * The negative literal lies inside the byte range, so the cast changes nothing.
	 */
	byte getValue(){
		return (byte) -62;
	}
}
