/*
 * Returns the fixed byte -42 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus42Variant {
	
	byte value() {
		return -42;
	}
	
}
