/*
 * Returns one fixed byte, cast down from an int literal.
 */
package com.BraviMex.iSenseMusic;

/**
 * The cast is required because the literal exceeds byte range.
 */
class ByteConstant07 {
	byte getValue(){
		return (byte) 0XE3;
	}
}
