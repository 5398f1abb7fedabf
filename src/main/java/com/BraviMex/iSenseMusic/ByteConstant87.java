/*
 * getValue returns the fixed byte 87 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant87 { byte getValue() {return 87;}; }
