/*
 * Holds the fixed byte -34, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg34
{
	byte getValue() { byte b = -34; return b; }
}
