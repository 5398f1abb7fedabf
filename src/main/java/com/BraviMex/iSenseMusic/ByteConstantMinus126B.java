/*
 * getValue returns the fixed byte -126 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus126B { byte getValue() {return -126;}; }
