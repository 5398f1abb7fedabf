/*
 * Returns the constant byte 0, written as 0 * 16 + 0.
 */
package com.BraviMex.iSenseMusic;

class ByteValue0 {
	byte getValue() { return (byte) (0 * 16 + 0); }
}
