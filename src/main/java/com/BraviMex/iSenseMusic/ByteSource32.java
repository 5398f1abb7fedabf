/*
 * Supplies the fixed byte value 32 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource32 {

	byte getSpace() {
		return 32;
	}
}
