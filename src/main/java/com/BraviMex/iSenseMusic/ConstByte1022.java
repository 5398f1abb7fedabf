package com.BraviMex.iSenseMusic;

class ConstByte1022 { // Class used to get a constant 102
	/**
	 * Returns 102; the digits in the class name do not give the value.
	 */
	byte getValue(){
		return 102;
	}
}
