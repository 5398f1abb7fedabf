package com.BraviMex.iSenseMusic;

class ConstByte107 { // Class used to get a constant 107
	/**
	 * The class keeps no state, and each call returns the same byte.
	 */
	byte getValue(){
		return 107;
	}
}
