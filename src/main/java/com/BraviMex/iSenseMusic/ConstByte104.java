package com.BraviMex.iSenseMusic;

class ConstByte104 { // Class used to get a constant 104
	/**
	 * Returns the same value as ConstByte104Second, but as a separate type.
	 */
	byte getValue(){
		return 104;
	}
}
