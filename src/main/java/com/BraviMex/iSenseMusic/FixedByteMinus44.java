/*
 * Returns the fixed byte -44 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus44 {
	
	byte value() {
		return -44;
	}
	
}
