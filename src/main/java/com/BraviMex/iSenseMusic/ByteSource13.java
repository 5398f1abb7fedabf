/*
 * Supplies the fixed byte value 13 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource13 {

	byte getRK() {
		return 13;
	}
}
