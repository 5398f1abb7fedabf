/*
 * Returns a single fixed byte from getValue; nothing is computed or stored.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMg {

	byte getValue() {
		return -28;
	}
	
}
