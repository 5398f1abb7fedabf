/*
 * Returns the constant byte 1, written as 0 * 16 + 1.
 */
package com.BraviMex.iSenseMusic;

class ByteValue1 {
	byte getValue() { return (byte) (0 * 16 + 1); }
}
