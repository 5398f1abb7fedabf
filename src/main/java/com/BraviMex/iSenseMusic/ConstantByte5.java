/*
 * Holds the fixed byte 5, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte5
{
	byte getValue() { byte b1 = 5; return b1; }
}
