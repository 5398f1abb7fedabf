/*
 * Holds the fixed byte -2, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg2
{
	byte getValue() { byte b1 = -2; return b1; }
}
