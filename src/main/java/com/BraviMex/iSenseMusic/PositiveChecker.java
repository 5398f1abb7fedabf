/*
 * Static isPositive tests num > 0 strictly, so 0 and negatives give false.
 */
package com.BraviMex.iSenseMusic;

public class PositiveChecker
{
	public static boolean isPositive(int num){ return num > 0; }
}
