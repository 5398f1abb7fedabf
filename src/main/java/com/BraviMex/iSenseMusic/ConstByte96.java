package com.BraviMex.iSenseMusic;

class ConstByte96 { // Class used to get a constant 96
	/**
	 * Every call returns the same fixed byte, and the class keeps no state.
	 */
	byte getValue(){
		return 96;
	}
}
