package com.BraviMex.iSenseMusic;

/**
 * Fixed value inside the signed byte range, so no cast is needed.
 */
class ConstByte42A {
	//This class holds another byte constant
	byte getConstant(){
		return 42;
	}
}
