/*
 * Returns the fixed byte 106 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte106 {
	
	byte value() {
		return 106;
	}
	
}
