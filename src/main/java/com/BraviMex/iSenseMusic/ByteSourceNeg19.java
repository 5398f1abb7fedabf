/*
 * Returns 0xed cast to byte, which wraps to the value -19.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg19 {

	byte getR() {
		return (byte)0xed;
	}
}
