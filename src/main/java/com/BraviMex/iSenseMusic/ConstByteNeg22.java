package com.BraviMex.iSenseMusic;

class ConstByteNeg22 { // Class used to get a constant -22
	/**
	 * Returns the same fixed byte on every call and keeps no state.
	 */
	byte getValue(){
		return -22;
	}
}
