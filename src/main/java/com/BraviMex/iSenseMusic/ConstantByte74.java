/*
 * Holds the fixed byte 74, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte74
{
	byte getValue() { byte b1 = 74; return b1; }
}
