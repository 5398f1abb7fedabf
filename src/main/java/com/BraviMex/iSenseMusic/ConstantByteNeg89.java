/*
 * Holds the fixed byte -89, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg89
{
	byte getValue() { byte b1 = -89; return b1; }
}
