/*
 * Returns the constant byte 14, written as 0 * 16 + 14.
 */
package com.BraviMex.iSenseMusic;

class ByteValue14 {
	byte getValue() { return (byte) (0 * 16 + 14); }
}
