package com.BraviMex.iSenseMusic;

class ConstByte13 { // Class used to get a constant 13
	/**
	 * The value is fixed, and each call returns it with no stored state.
	 */
	byte getValue(){
		return 13;
	}
}
