package com.BraviMex.iSenseMusic;

class ConstByteNeg72 { // Class used to get a constant -72
	/**
	 * Returns the same value as ConstByteNeg72Second, but as a separate type.
	 */
	byte getValue(){
		return -72;
	}
}
