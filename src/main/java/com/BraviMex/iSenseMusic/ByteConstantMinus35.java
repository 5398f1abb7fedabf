/*
 * getValue returns the fixed byte -35 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus35 { byte getValue() {return -35;}; }
