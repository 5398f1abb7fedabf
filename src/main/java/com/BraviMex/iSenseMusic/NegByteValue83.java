/*
 * Returns the constant -83, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue83 {
	byte getValue() {return -83; }
}
