/*
 * Returns -4 as a byte, with no cast since it is in range.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg4 {
	byte getValue() {
		return -4;
	}
}
