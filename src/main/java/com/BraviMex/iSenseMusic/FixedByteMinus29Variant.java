/*
 * Returns the fixed byte -29 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus29Variant {
	
	byte value() {
		return -29;
	}
	
}
