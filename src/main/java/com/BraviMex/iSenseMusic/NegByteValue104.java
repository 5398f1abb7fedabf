/*
 * Returns the constant -104, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue104 {
	byte getValue() {return -104; }
}
