/*
 * Holds the fixed byte 97, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByte97
{
	byte getValue() { byte b = 97; return b; }
}
