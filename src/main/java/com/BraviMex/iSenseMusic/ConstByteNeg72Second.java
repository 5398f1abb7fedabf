package com.BraviMex.iSenseMusic;

class ConstByteNeg72Second { // Class used to get a constant -72
	/**
	 * Returns the same value as ConstByteNeg72, but as a separate class.
	 */
	byte getValue(){
		return -72;
	}
}
