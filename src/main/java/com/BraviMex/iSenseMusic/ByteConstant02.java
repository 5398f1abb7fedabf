/*
 * Returns one fixed byte; the literal already fits a byte.
 */
package com.BraviMex.iSenseMusic;

/**
 * No state or input, and no cast is needed for this literal.
 */
class ByteConstant02 {
	byte getValue(){
		return 0X40;
	}
}
