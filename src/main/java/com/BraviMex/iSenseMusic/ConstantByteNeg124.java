/*
 * Holds the fixed byte -124, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg124
{
	byte getValue() { byte b1 = -124; return b1; }
}
