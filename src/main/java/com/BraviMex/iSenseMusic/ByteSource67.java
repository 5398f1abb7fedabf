/*
 * Supplies the fixed byte value 67 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource67 {
	 byte getD() {
	return 67;
}
}
