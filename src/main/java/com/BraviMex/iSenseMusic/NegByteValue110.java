/*
 * Returns the constant -110, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue110 {
	byte getValue() {return -110; }
}
