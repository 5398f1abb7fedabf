/*
 * Supplies one hard-coded byte through a package-private getter, with no state.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMb {

	byte getValue() {
		return -15;
	}
	
}
