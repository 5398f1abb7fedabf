/*
 * Returns the fixed byte 88 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte88 {
	
	byte value() {
		return 88;
	}
	
}
