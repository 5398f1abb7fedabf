package com.BraviMex.iSenseMusic;

class ConstByte116 { // Class used to get a constant 116
	/**
	 * The literal lies within byte range, so no wrapping occurs on the cast.
	 */
	byte getValue(){
		return (byte) 116;
	}
}
