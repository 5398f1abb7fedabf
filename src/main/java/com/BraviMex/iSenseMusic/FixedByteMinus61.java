/*
 * Returns the fixed byte -61 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus61 {
	
	byte value() {
		return -61;
	}
	
}
