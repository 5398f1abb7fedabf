/*
 * Holds no fields and answers -31 on each call to its getter.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg31 {
	byte getValue() {
		return -31;
	}
}
