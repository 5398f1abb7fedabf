/*
 * Package-private holder whose getValue returns one unchanging byte constant each time.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMv {
	
	byte getValue() {
		return -115;
	}

}
