/*
 * Returns the constant -35, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue35 {
	byte getValue() {return -35; }
}
