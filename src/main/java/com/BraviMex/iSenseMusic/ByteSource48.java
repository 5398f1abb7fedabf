/*
 * Supplies the fixed byte value 48 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource48 {
	byte getF() {
	return 48;
}}
