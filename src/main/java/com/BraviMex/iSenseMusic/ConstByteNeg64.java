package com.BraviMex.iSenseMusic;

class ConstByteNeg64 { // Class used to get a constant -64
	/**
	 * The literal fits a byte exactly, so the cast does not wrap.
	 */
	byte getValue(){
		return (byte) -64;
	}
}
