/*
 * Returns the fixed byte 43 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte43 {
	
	byte value() {
		return 43;
	}
	
}
