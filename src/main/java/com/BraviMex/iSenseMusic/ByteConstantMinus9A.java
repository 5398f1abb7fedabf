/*
 * getValue returns the fixed byte -9 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus9A { byte getValue() {return -9;}; }
