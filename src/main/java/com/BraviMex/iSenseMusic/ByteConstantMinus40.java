/*
 * getValue returns the fixed byte -40 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus40 { byte getValue() {return -40;}; }
