/*
 * Holds no fields; getValue returns the same fixed byte on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMt {
	
	byte getValue() {
		return -120;
	}

}
