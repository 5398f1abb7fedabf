package com.BraviMex.iSenseMusic;

class ConstByte972 { // Class used to get a constant 97
	/**
	 * Returns 97; the class name carries an extra trailing digit.
	 */
	byte getValue(){
		return 97;
	}
}
