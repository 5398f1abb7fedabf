/*
 * Holds the fixed byte 13, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte13
{
	byte getValue() { byte b1 = 13; return b1; }
}
