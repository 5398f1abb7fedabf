/*
 * Holds no fields, so every instance returns the same byte, 33.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte33 {
	byte getValue() {
		return 33;
	}
}
