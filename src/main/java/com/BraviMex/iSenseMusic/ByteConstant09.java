/*
 * Returns one fixed byte; the literal fits without a cast.
 */
package com.BraviMex.iSenseMusic;

/**
 * Holds no state; getValue always gives the same byte.
 */
class ByteConstant09 {
	byte getValue(){
		return 0X78;
	}
}
