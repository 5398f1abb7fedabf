package com.BraviMex.iSenseMusic;

class ConstByteNeg13 { // Class used to get a constant -13
	/**
	 * The constant is returned directly, with no state kept between calls.
	 */
	byte getValue(){
		return -13;
	}
}
