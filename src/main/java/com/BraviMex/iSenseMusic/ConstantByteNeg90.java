/*
 * Holds the fixed byte -90, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg90
{
	byte getValue() { byte b1 = -90; return b1; }
}
