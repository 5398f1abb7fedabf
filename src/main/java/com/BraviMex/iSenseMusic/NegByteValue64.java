/*
 * Returns the constant -64, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue64 {
	byte getValue() { return -64; }
}
