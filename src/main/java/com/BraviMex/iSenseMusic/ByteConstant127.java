/*
 * getValue returns the fixed byte 127 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant127 { byte getValue() {return 127;}; }
