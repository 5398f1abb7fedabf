package com.BraviMex.iSenseMusic;

class ConstByte103 { // Class used to get a constant 103
	/**
	 * The value fits a byte, so the cast does not alter it.
	 */
	byte getValue(){
		return (byte) 103;
	}
}
