/*
 * getValue returns the fixed byte -100 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus1002 { byte getValue() {return -100;}; }
