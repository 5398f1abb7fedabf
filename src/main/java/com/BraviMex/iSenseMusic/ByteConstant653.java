/*
 * getValue returns the fixed byte 65 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant653 { byte getValue() {return 65;}; }
