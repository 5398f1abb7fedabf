/*
 * Returns 0xfa cast to byte, which wraps to the value -6.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg6 {

	byte getR() {
		return (byte)0xfa;
	}
}
