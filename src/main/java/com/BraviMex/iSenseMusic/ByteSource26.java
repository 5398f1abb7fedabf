/*
 * Supplies the fixed byte value 26 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource26 {

	byte getIB() {
		return 26;
	}
}
