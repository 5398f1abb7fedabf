/*
 * Returns 0xd9 cast to byte, which wraps to the value -39.
 */
package com.BraviMex.iSenseMusic;

class ByteSourceNeg39 {
	byte getD() {
	return  (byte) 0xd9;
}}
