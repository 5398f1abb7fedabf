package com.BraviMex.iSenseMusic;

class ConstByte115 { // Class used to get a constant 115
	/**
	 * Returns the same value as ConstByte115Second, but as a separate type.
	 */
	byte getValue(){
		return 115;
	}
}
