/*
 * Package-private getByteValue returns the fixed signed byte -28 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg28Provider {
	byte getByteValue() { return -28; }
}
