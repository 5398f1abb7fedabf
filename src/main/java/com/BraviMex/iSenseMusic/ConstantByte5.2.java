package com.BraviMex.iSenseMusic;

/**
 * Constant byte 5; each call returns it, with no state kept.
 */
class ConstantByte5 {
	byte getValue() {
		return 5;
	}
}
