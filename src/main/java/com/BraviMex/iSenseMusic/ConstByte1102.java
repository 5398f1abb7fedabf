package com.BraviMex.iSenseMusic;

class ConstByte1102 { // Class used to get a constant 110
	/**
	 * Returns 110; the digits in the class name do not give the value.
	 */
	byte getValue(){
		return 110;
	}
}
