/*
 * Returns the signed byte -54 from a getter with no side effects.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg54 {
	byte getValue() {
		return -54;
	}
}
