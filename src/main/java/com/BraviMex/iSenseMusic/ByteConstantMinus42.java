/*
 * getValue returns the fixed byte -4 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus42 { byte getValue() {return -4;}; }
