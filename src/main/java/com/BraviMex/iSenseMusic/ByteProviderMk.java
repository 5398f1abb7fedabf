/*
 * Holds no fields; getValue returns the same fixed byte on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMk {
	
	byte getValue() {
		return -100;
	}

}
