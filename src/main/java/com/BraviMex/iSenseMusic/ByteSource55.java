/*
 * Supplies the fixed byte value 55 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource55 {
	byte gett() {
	return 55;
}}
