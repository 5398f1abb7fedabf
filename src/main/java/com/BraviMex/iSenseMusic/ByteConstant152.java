/*
 * Returns one fixed byte; the literal fits, so no cast.
 */
package com.BraviMex.iSenseMusic;

/**
 * Holds no state; getValue always returns the same literal.
 */
class ByteConstant152 {
	byte getValue(){
		return 0X57;
	}
}
