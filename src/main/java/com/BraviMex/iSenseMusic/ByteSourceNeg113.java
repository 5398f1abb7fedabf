/*
 * Returns 0x8f cast to byte, which wraps to the value -113.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg113 {

	byte getT() {
		return (byte)0x8f;
	}
}
