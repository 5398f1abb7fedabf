package com.BraviMex.iSenseMusic;

class ConstByte104Second { // Class used to get a constant 104
	/**
	 * Returns the same value as ConstByte104, but as a separate class.
	 */
	byte getValue(){
		return 104;
	}
}
