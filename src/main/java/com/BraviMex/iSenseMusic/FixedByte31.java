/*
 * Returns the fixed byte 31 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte31 {
	
	byte value() {
		return 31;
	}
	
}
