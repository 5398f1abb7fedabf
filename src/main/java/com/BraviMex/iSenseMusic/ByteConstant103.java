/*
 * getValue returns a narrowed hex byte; getConstant returns 103 as a byte.
 */
package com.BraviMex.iSenseMusic;

/**
 * Both methods return fixed values; 103 fits a byte without a cast.
 */
class ByteConstant103 {
	byte getValue(){
		return (byte) 0X94;
	}
	byte getConstant() {
		return 103;
	}
}
