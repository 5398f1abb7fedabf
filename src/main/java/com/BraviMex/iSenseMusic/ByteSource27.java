/*
 * Supplies the fixed byte value 27 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource27 {

	byte getMS() {
		return 27;
	}
}
