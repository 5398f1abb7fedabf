/*
 * Holds the fixed byte 23, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte23
{
	byte getValue() { byte b1 = 23; return b1; }
}
