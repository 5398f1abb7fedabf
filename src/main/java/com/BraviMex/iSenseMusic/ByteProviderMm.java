/*
 * Package-private holder whose getValue returns one unchanging byte constant each time.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMm {
	
	byte getValue() {
		return -79;
	}

}
