/*
 * Returns the constant -70, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue70 {
	byte getValue() {return -70; }
}
