/*
 * Returns the constant 57, which fits a byte without a cast.
 */
package com.BraviMex.iSenseMusic;

class ByteValue57B {
	byte getValue() { return 57; }
}
