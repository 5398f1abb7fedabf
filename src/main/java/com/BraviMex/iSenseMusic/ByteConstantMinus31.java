/*
 * getValue returns the fixed byte -31 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus31 { byte getValue() {return -31;}; }
