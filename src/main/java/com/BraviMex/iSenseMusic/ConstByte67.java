package com.BraviMex.iSenseMusic;

class ConstByte67 { // Class used to get a constant 67
	/**
	 * The literal fits a byte, so no wrapping occurs here.
	 */
	byte getValue(){
		return 67;
	}
}
