/*
 * Holds the fixed byte -74, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg74
{
	byte getValue() { byte newVal = -74; return newVal; }
}
