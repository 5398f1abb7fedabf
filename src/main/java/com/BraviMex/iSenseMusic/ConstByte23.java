package com.BraviMex.iSenseMusic;

class ConstByte23 { // Class used to get a constant 23
	/**
	 * The small literal is returned directly, and no state is kept.
	 */
	byte getValue(){
		return 23;
	}
}
