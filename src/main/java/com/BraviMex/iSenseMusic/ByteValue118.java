/*
 * Returns 118 from (3 + 4) * 16 + 6, which fits a signed byte.
 */
package com.BraviMex.iSenseMusic;

class ByteValue118 {
	byte getValue() { return (byte) ((3 + 4) * 16 + 6); }
}
