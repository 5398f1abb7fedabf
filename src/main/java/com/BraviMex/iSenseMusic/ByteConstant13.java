/*
 * getValue returns a fixed byte; value returns the literal 13.
 */
package com.BraviMex.iSenseMusic;

/**
 * Both literals fit a byte, so neither return needs a cast.
 */
class ByteConstant13 {
	byte getValue(){
		return 0X70;
	}
	byte value() {
		return 13;
	}
}
