/*
 * Returns the fixed byte 81 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte81 {
	
	byte value() {
		return 81;
	}
	
}
