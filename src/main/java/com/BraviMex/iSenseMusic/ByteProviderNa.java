/*
 * Holds no fields; getValue returns the same fixed byte on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderNa {
	
	byte getValue() {
		return -60;
	}

}
