/*
 * getValue returns the fixed byte 24 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant242 { byte getValue() {return 24;}; }
