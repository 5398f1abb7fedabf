/*
 * Returns one fixed byte, cast down from an int literal.
 */
package com.BraviMex.iSenseMusic;

/**
 * No state; the narrowed byte is the same on every call.
 */
class ByteConstant08 {
	byte getValue(){
		return (byte) 0XE4;
	}
}
