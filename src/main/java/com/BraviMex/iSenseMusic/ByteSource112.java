/*
 * Supplies the fixed byte value 112 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource112 {

	byte getP() {
		return 112;
	}
}
