/*
 * Returns 0xCD cast to byte, which wraps to the value -51.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg51 {
	byte getR() {
	return  (byte) (0xCD);
}}
