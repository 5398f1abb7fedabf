package com.BraviMex.iSenseMusic;

class ConstByte126 { // Class used to get a constant 126
	/**
	 * The literal is just under the byte maximum of 127, so it does not wrap.
	 */
	byte getValue(){
		return 126;
	}
}
