/*
 * Returns the fixed byte 9 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte9 {
	
	byte value() {
		return 9;
	}
	
}
