/*
 * Returns the fixed negative byte -95 through a getter that keeps no state.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg95 {
	byte getValue() {
		return -95;
	}
}
