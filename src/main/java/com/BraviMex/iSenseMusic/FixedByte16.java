/*
 * Returns the fixed byte 16 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte16 {
	
	byte value() {
		return 16;
	}
	
}
