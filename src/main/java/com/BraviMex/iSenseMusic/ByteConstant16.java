/*
 * Returns one fixed byte; the literal fits without a cast.
 */
package com.BraviMex.iSenseMusic;

/**
 * No state or input; every call yields the same byte.
 */
class ByteConstant16 {
	byte getValue(){
		return 0X10;
	}
}
