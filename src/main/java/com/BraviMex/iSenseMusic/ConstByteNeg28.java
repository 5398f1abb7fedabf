package com.BraviMex.iSenseMusic;

class ConstByteNeg28 { // Class used to get a constant -28
	/**
	 * Every call returns the same fixed byte, and no field is involved.
	 */
	byte getValue(){
		return -28;
	}
}
