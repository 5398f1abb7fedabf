package com.BraviMex.iSenseMusic;

class ConstByte86Second { // Class used to get a constant 86
	/**
	 * Returns the same value as ConstByte86, but as a separate class.
	 */
	byte getValue(){
		return 86;
	}
}
