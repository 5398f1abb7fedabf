package com.BraviMex.iSenseMusic;

class ConstByte91 { // Class used to get a constant 91
	/**
	 * The value lies within byte range, so the cast leaves it unchanged.
	 */
	byte getValue(){
		return (byte) 91;
	}
}
