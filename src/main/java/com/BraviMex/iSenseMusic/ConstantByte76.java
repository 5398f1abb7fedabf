/*
 * Returns the constant 76, which fits in a byte without any cast.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte76 {
	byte getValue() {
		return 76;
	}
}
