/*
 * Returns the fixed byte 41 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte41 {
	
	byte value() {
		return 41;
	}
	
}
