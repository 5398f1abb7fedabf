package com.BraviMex.iSenseMusic;

class ConstByteNeg78 { // Class used to get a constant -78
	/**
	 * The negative literal fits a byte, so the cast keeps it exactly.
	 */
	byte getValue(){
		return (byte) -78;
	}
}
