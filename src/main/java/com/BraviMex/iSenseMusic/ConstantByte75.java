/*
 * Holds the fixed byte 75, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte75
{
	byte getValue() { byte b1 = 75; return b1; }
}
