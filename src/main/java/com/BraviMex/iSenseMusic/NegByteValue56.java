/*
 * Returns the constant -56, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue56 {
	byte getValue() { return -56; }
}
