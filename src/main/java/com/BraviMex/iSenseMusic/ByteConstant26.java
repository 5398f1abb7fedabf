/*
 * Returns one fixed byte, narrowed from an int literal.
 */
package com.BraviMex.iSenseMusic;

/**
 * No state or input; every call yields the same byte.
 */
class ByteConstant26 {
	byte getValue(){
		return (byte) 0XA4;
	}
}
