package com.BraviMex.iSenseMusic;

class ConstByteNeg92 { // Class used to get a constant -92
	/**
	 * The negative literal fits in a byte, so the cast keeps it.
	 */
	byte getValue(){
		return (byte) -92;
	}
}
