/*
 * Returns the constant -38, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue38 {
	byte getValue() {return -38; }
}
