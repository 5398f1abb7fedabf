package com.BraviMex.iSenseMusic;

class ConstByte52 { // Class used to get a constant 5
	/**
	 * Returns 5; the digits in the class name do not give the value.
	 */
	byte getValue(){
		return 5;
	}
}
