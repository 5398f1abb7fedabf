/*
 * Returns one fixed byte, with no state, input or cast.
 */
package com.BraviMex.iSenseMusic;

/**
 * The hex literal fits within byte range, so no narrowing.
 */
class ByteConstant05 {
	byte getValue(){
		return 0X1B;
	}
}
