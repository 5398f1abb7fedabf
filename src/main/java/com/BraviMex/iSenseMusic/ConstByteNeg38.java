package com.BraviMex.iSenseMusic;

class ConstByteNeg38 { // Class used to get a constant -38
	/**
	 * The literal lies inside the byte range, so the cast changes nothing.
	 */
	byte getValue(){
		return (byte) -38;
	}
}
