/*
 * Supplies -63 as a byte, a value within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg63 {
	byte getValue() {
		return -63;
	}
}
