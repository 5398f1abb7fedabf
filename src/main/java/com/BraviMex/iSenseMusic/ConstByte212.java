package com.BraviMex.iSenseMusic;

class ConstByte212 { // Class used to get a constant 21
	/**
	 * Returns 21; the digits in the class name do not give the value.
	 */
	byte getValue(){
		return 21;
	}
}
