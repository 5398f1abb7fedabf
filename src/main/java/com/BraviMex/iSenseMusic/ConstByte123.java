package com.BraviMex.iSenseMusic;

class ConstByte123 { // Class used to get a constant 123
	/**
	 * The constant is returned unchanged on every call; there is no field.
	 */
	byte getValue(){
		return 123;
	}
}
