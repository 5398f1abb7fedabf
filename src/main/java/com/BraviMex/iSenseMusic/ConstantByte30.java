/*
 * Holds the fixed byte 30, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte30
{
	byte getValue() { byte b1 = 30; return b1; }
}
