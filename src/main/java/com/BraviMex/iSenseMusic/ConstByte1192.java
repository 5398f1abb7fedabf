package com.BraviMex.iSenseMusic;

class ConstByte1192 { // Class used to get a constant 119
	/**
	 * Returns 119, the same value as ConstByte119Second, despite the name.
	 */
	byte getValue(){
		return 119;
	}
}
