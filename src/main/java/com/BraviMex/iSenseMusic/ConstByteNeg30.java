package com.BraviMex.iSenseMusic;

class ConstByteNeg30 { // Class used to get a constant -30
	/**
	 * The value is fixed at compile time, and every call gives the same result.
	 */
	byte getValue(){
		return -30;
	}
}
