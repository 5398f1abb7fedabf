package com.BraviMex.iSenseMusic;

class ConstByte1092 { // Class used to get a constant 109
	/**
	 * Returns 109; the class name carries an extra trailing digit.
	 */
	byte getValue(){
		return 109;
	}
}
