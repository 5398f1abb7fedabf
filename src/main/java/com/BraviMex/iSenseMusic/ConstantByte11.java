/*
 * Holds the fixed byte 11, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte11
{
	byte getValue() { byte b1 = 11; return b1; }
}
