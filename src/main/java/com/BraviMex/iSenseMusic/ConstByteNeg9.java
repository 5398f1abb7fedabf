package com.BraviMex.iSenseMusic;

class ConstByteNeg9 { // Class used to get a constant -9
	/**
	 * The small negative literal is kept exactly by the byte cast.
	 */
	byte getValue(){
		return (byte) -9;
	}
}
