package com.BraviMex.iSenseMusic;

class ConstByte86 { // Class used to get a constant 86
	/**
	 * Returns the same value as ConstByte86Second, but as a separate type.
	 */
	byte getValue(){
		return 86;
	}
}
