package com.BraviMex.iSenseMusic;

class ConstByte28 { // Class used to get a constant 28
	/**
	 * The value lies within the byte range, so no wrapping occurs here.
	 */
	byte getValue(){
		return 28;
	}
}
