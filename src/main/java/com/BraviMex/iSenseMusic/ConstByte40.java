package com.BraviMex.iSenseMusic;

class ConstByte40 { // Class used to get a constant 40
	/**
	 * The constant is returned unchanged, with no state kept between calls.
	 */
	byte getValue(){
		return 40;
	}
}
