/*
 * Returns the fixed byte -76 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByteMinus76 {
	
	byte value() {
		return -76;
	}
	
}
