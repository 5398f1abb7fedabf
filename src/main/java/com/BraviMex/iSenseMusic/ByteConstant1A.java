/*
 * getValue returns the fixed byte 1 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant1A { byte getValue() {return 1;}; }
