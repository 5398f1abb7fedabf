/*
 * Package-private holder whose getValue returns one unchanging byte constant each time.
 */
package com.BraviMex.iSenseMusic;

class ByteProviderMu {
	
	byte getValue() {
		return -68;
	}

}
