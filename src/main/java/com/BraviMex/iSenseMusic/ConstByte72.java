package com.BraviMex.iSenseMusic;

class ConstByte72 { // Class used to get a constant 72
	/**
	 * The cast is a no-op because the literal lies within -128 to 127.
	 */
	byte getValue(){
		return (byte) 72;
	}
}
