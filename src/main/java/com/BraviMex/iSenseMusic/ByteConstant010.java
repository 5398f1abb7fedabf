/*
 * getValue returns the fixed byte 0 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant010 { byte getValue() {return 0;}; }
