/*
 * Returns the constant 17, which fits a byte without a cast.
 */
package com.BraviMex.iSenseMusic;

class ByteValue17 {
	byte getValue() { return 17; }
}
