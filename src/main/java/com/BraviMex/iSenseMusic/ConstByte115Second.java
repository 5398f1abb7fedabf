package com.BraviMex.iSenseMusic;

class ConstByte115Second { // Class used to get a constant 115
	/**
	 * Returns the same value as ConstByte115, but as a separate class.
	 */
	byte getValue(){
		return 115;
	}
}
