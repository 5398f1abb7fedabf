/*
 * getValue returns a fixed byte; getConstant returns 22 as a byte.
 */
package com.BraviMex.iSenseMusic;

/**
 * Both literals fit a byte, so neither return needs a cast.
 */
class ByteConstant22 {
	byte getValue(){
		return 0X0D;
	}
	byte getConstant() {
		return 22;
	}
}
