/*
 * Holds the fixed byte 22, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte22
{
	byte getValue() { byte b1 = 22; return b1; }
}
