package com.BraviMex.iSenseMusic;

class ConstByteNeg44 { // Class used to get a constant -44
	/**
	 * The value is within byte range, and each call returns it unchanged.
	 */
	byte getValue(){
		return -44;
	}
}
