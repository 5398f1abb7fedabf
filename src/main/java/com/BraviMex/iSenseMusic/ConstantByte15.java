/*
 * Supplies one fixed byte through an instance method that keeps no state.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte15 {
	byte getValue() {
		return 15;
	}
}
