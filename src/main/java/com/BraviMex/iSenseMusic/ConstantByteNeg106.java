/*
 * Returns -106, a literal within the signed byte range -128 to 127.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg106 {
	byte getValue() {
		return -106;
	}
}
