/*
 * getValue returns the fixed byte 59 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant592 { byte getValue() {return 59;}; }
