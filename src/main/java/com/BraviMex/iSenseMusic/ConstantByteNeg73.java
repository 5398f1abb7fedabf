/*
 * Holds the fixed byte -73, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg73
{
	byte getValue() { byte b = -73; return b; }
}
