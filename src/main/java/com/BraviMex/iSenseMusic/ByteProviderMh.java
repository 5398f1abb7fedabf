/*
 * Returns a single fixed byte from getValue; nothing is computed or stored.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMh {

	byte getValue() {
		return -117;
	}
	
}
