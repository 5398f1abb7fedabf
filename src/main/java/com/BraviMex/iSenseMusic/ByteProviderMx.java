/*
 * Returns a single fixed byte from getValue; nothing is computed or stored.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMx {
	
	byte getValue() {
		return -44;
	}

}
