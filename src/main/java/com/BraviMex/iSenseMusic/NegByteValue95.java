/*
 * Returns the constant -95, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue95 {
	byte getValue() { return -95; }
}
