package com.BraviMex.iSenseMusic;

/**
 * Fixed value inside the signed byte range, so no cast is needed.
 */
class ConstByte109 {
	//This class holds another byte constant
	byte getConstant(){
		return 109;
	}
}
