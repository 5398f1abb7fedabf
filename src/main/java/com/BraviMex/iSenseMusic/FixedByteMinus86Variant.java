/*
 * Returns the fixed byte -86 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus86Variant {
	
	byte value() {
		return -86;
	}
	
}
