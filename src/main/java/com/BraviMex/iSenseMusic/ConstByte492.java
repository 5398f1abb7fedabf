package com.BraviMex.iSenseMusic;

class ConstByte492 { // Class used to get a constant 49
	/**
	 * Returns 49; the class name carries an extra trailing digit.
	 */
	byte getValue(){
		return 49;
	}
}
