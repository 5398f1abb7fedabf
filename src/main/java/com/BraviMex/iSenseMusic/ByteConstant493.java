/*
 * getValue returns the fixed byte 49 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant493 { byte getValue() {return 49;}; }
