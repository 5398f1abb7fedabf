package com.BraviMex.iSenseMusic;

class ConstByte80 { // Class used to get a constant 80
	/**
	 * The value fits a byte, so the cast keeps it exactly.
	 */
	byte getValue(){
		return (byte) 80;
	}
}
