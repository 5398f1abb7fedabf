package com.BraviMex.iSenseMusic;

class ConstByte43Second { // Class used to get a constant 43
	/**
	 * Returns the same value as ConstByte43, but as a separate class.
	 */
	byte getValue(){
		return 43;
	}
}
