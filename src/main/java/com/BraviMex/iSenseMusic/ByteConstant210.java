/*
 * getValue returns the fixed byte 2 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant210 { byte getValue() {return 2;}; }
