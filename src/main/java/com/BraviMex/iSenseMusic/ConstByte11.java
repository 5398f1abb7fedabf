package com.BraviMex.iSenseMusic;

class ConstByte11 { // Class used to get a constant 11
	/**
	 * The small literal is returned unchanged by every call to this method.
	 */
	byte getValue(){
		return 11;
	}
}
