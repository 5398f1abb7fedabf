/*
 * Holds the fixed byte -60, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg60
{
	byte getValue() { byte b1 = -60; return b1; }
}
