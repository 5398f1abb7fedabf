/*
 * Holds no state and answers the byte -59 on every call.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg59 {
	byte getValue() {
		return -59;
	}
}
