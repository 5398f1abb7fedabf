/*
 * Holds the fixed byte -80, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg80
{
	byte getValue() { byte b1 = -80; return b1; }
}
