/*
 * Supplies the fixed byte value 29 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource29 {

	byte getMove() {
		return 29;
	}
}
