/*
 * Returns the fixed byte 114 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte114 {
	
	byte value() {
		return 114;
	}
	
}
