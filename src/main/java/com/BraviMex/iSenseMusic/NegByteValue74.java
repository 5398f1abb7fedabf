/*
 * Returns the constant -74, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue74 {
	byte getValue() { return -74; }
}
