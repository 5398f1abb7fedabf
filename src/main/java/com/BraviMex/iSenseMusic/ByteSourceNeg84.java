/*
 * Returns 0xac cast to byte, which wraps to the value -84.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg84 {

	byte getT() {
		return (byte)0xac;
	}
}
