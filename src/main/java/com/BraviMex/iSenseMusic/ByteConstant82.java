/*
 * getValue returns the fixed byte 82 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant82 { byte getValue() {return 82;}; }
