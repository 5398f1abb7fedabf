/*
 * Supplies the fixed byte value 84 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource84 {

	byte getT() {
		return 84;
	}
}
