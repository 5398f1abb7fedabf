/*
 * Supplies the fixed byte value 118 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource118 {

	byte getV() {
		return 118;
	}
}
