/*
 * Returns one fixed byte; the literal fits, so no cast.
 */
package com.BraviMex.iSenseMusic;

/**
 * Holds no state; getValue always returns the same byte literal.
 */
class ByteConstant04 {
	byte getValue(){
		return 0X31;
	}
}
