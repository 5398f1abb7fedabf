/*
 * Returns 0xb0 cast to byte, which wraps to the value -80.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg80B {

	byte getSizeOfByte() {
		return (byte)0xb0;
	}
}
