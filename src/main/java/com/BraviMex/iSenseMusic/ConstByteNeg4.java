package com.BraviMex.iSenseMusic;

class ConstByteNeg4 { // Class used to get a constant -4
	/**
	 * The small negative literal fits a byte, so the cast keeps it.
	 */
	byte getValue(){
		return (byte) -4;
	}
}
