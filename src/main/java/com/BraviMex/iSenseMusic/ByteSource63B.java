/*
 * Supplies the fixed byte value 63 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource63B {
	byte getB() {
	return 63;
}}
