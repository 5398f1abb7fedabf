/*
 * Returns the fixed byte 112 from its one package-private accessor.
 */
package com.BraviMex.iSenseMusic;

class FixedByte112 {
	
	byte value() {
		return 112;
	}
	
}
