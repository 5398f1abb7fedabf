/*
 * Holds the fixed byte 72, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte72
{
	byte getValue() { byte b1 = 72; return b1; }
}
