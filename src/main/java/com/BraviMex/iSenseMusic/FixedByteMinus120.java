/*
 * Returns the fixed byte -120 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus120 {
	
	byte value() {
		return -120;
	}
	
}
