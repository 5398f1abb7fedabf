/*
 * Supplies the negative byte -29 from a getter that keeps no state.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg29 {
	byte getValue() {
		return -29;
	}
}
