/*
 * Supplies the byte 82 from a getter; instances share no state.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte82 {
	byte getValue() {
		return 82;
	}
}
