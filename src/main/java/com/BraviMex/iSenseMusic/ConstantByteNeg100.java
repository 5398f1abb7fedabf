/*
 * Holds the fixed byte -100, returned unchanged by its only method.
 */
package com.BraviMex.iSenseMusic;

class ConstantByteNeg100
{
	byte getValue() { byte b1 = -100; return b1; }
}
