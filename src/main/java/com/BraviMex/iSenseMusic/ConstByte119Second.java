package com.BraviMex.iSenseMusic;

class ConstByte119Second { // Class used to get a constant 119
	/**
	 * Returns the same value as ConstByte1192, but as a separate class.
	 */
	byte getValue(){
		return 119;
	}
}
