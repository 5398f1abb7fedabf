/*
 * getValue returns the fixed byte 20 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant202 { byte getValue() {return 20;}; }
