/*
 * Also holds the fixed byte -2, returned by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg2Alt
{
	byte getValue() { byte newval = -2; return newval; }
}
