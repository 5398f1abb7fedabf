/*
 * getValue returns the fixed byte -12 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus12 { byte getValue() {return -12;}; }
