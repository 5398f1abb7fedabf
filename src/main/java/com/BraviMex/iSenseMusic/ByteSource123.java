/*
 * Supplies the fixed byte value 123 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource123 {

	byte getA() {
		return 123;
	}
}
