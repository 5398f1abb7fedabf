/*
 * Returns the fixed byte 40 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte40 {
	
	byte value() {
		return 40;
	}
	
}
