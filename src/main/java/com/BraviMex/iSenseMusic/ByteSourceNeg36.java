/*
 * Returns 0xdc cast to byte, which wraps to the value -36.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg36 {

	byte getE() {
		return (byte)0xdc;
	}
}
