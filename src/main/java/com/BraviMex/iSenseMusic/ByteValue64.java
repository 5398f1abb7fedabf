/*
 * Returns 64 from (1 + 3) * 16, which fits a signed byte.
 */
package com.BraviMex.iSenseMusic;

class ByteValue64 {
	byte getValue() { return (byte) ((1 + 3) * 16); }
}
