/*
 * Supplies the fixed byte -52; calling it repeatedly changes nothing.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg52 {
	byte getValue() {
		return -52;
	}
}
