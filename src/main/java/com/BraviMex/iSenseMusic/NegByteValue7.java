/*
 * Returns the constant -7, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue7 {
	byte getValue() { return -7; }
}
