package com.BraviMex.iSenseMusic;

class ConstByte76Second { // Class used to get a constant 76
	/**
	 * Returns the same value as ConstByte76, but as a separate class.
	 */
	byte getValue(){
		return 76;
	}
}
