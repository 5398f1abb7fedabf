/*
 * Holds the fixed byte 7, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte7
{
	byte getValue() { byte b1 = 7; return b1; }
}
