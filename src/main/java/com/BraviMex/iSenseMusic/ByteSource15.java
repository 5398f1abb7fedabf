/*
 * Supplies the fixed byte value 15 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource15 {
	 byte getB() {
	return 15;
}
}
