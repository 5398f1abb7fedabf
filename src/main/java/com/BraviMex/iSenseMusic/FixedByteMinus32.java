/*
 * Returns the fixed byte -32 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus32 {
	
	byte value() {
		return -32;
	}
	
}
