/*
 * Returns the constant -119, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class NegByteValue119 {
	byte getValue() { return -119; }
}
