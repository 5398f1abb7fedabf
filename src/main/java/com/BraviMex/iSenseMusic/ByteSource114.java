/*
 * Supplies the fixed byte value 114 through its single getter.
 */
package com.BraviMex.iSenseMusic;

class ByteSource114 {
	byte gettSource() {
	return 114;
}}
