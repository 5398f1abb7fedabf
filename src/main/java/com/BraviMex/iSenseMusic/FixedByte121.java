/*
 * Returns the fixed byte 121 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte121 {
	
	byte value() {
		return 121;
	}
	
}
