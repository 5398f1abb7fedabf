package com.BraviMex.iSenseMusic;

class ConstByte83 { // Class used to get a constant 83
	/**
	 * The constant is returned directly, and no field or state is involved.
	 */
	byte getValue(){
		return 83;
	}
}
