/*
 * Returns the fixed byte 97 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte97Variant {
	
	byte value() {
		return 97;
	}
	
}
