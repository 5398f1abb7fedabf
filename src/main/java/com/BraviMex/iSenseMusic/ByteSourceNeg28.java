/*
 * Returns 0xE4 cast to byte, which wraps to the value -28.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg28 {
	byte getE() {
	return (byte)0xE4;
}}
