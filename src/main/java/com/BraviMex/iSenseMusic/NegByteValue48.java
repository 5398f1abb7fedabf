/*
 * Returns the constant -48, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue48 {
	byte getValue() {return -48; }
}
