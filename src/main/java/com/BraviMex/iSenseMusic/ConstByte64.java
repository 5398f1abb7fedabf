package com.BraviMex.iSenseMusic;

class ConstByte64 { // Class used to get a constant 64
	/**
	 * Every call returns the same fixed value, and there is no field.
	 */
	byte getValue(){
		return 64;
	}
}
