/*
 * Holds the fixed byte -16, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg16
{
	byte getValue() { byte b1 = -16; return b1; }
}
