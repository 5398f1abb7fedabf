package com.BraviMex.iSenseMusic;

class ConstByteNeg272 { // Class used to get a constant -27
	/**
	 * Returns -27; the class name carries an extra trailing digit.
	 */
	byte getValue(){
		return -27;
	}
}
