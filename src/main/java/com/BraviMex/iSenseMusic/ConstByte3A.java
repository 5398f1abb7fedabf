package com.BraviMex.iSenseMusic;

/**
 * Fixed value inside the signed byte range, so no cast is needed.
 */
class ConstByte3A {
	//This class holds a single byte constant
	byte getConstant(){
		return 3;
	}
}
