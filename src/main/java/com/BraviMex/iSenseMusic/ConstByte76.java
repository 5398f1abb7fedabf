package com.BraviMex.iSenseMusic;

class ConstByte76 { // Class used to get a constant 76
	/**
	 * Returns the same value as ConstByte76Second, but as a separate type.
	 */
	byte getValue(){
		return 76;
	}
}
