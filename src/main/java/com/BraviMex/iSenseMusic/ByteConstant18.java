/*
 * getValue returns a narrowed hex byte; getConstant returns 18 as a byte.
 */
package com.BraviMex.iSenseMusic;

/**
 * Both methods return fixed values; 18 fits a byte without a cast.
 */
class ByteConstant18 {
	byte getValue(){
		return (byte) 0XD2;
	}
	byte getConstant() {
		return 18;
	}
}
