package com.BraviMex.iSenseMusic;

/**
 * Negative literal that fits the signed byte range -128 to 127.
 */
class ConstByteMinus122C {
	//This class holds another byte constant
	byte getConstant(){
		return -122;
	}
}
