package com.BraviMex.iSenseMusic;

class ConstByte42 { // Class used to get a constant 42
	/**
	 * The literal lies within byte range, so the cast leaves it unchanged.
	 */
	byte getValue(){
		return (byte) 42;
	}
}
