package com.BraviMex.iSenseMusic;

class ConstByte57 { // Class used to get a constant 57
	/**
	 * The constant is returned unchanged, and the class holds no fields.
	 */
	byte getValue(){
		return 57;
	}
}
