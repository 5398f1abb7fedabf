package com.BraviMex.iSenseMusic;

class ConstByteNeg31 { // Class used to get a constant -31
	/**
	 * The negative literal is within byte range, so no wrapping occurs here.
	 */
	byte getValue(){
		return -31;
	}
}
