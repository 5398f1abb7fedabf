package com.BraviMex.iSenseMusic;

class ConstByte43 { // Class used to get a constant 43
	/**
	 * Each call builds nothing; the literal is returned directly every time.
	 */
	byte getValue(){
		return 43;
	}
}
