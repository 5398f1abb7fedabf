package com.BraviMex.iSenseMusic;

class ConstByteNeg11 { // Class used to get a constant -11
	/**
	 * The small negative literal is kept as is by the byte cast.
	 */
	byte getValue(){
		return (byte) -11;
	}
}
