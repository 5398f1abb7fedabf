/*
 * Returns 116 from (3 + 4) * 16 + 4, which fits a signed byte.
 */
package com.BraviMex.iSenseMusic;

class ByteValue116 {
	byte getValue() { return (byte) ((3 + 4) * 16 + 4); }
}
