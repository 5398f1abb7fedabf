/*
 * Returns a single fixed byte from getValue; nothing is computed or stored.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderNe {
	
	byte getValue() {
		return -67;
	}

}
