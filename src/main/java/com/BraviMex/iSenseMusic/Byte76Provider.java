/*
 * Package-private getByteValue returns the fixed byte 76, same as Byte76AltProvider does.
 */
package com.BraviMex.iSenseMusic;

class Byte76Provider {
	byte getByteValue() { return 76; }
}
