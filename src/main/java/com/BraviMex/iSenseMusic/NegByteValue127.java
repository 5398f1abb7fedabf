/*
 * Returns the constant -127, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue127 {
	byte getValue() { return -127; }
}
