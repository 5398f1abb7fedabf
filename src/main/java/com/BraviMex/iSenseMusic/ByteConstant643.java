/*
 * getValue returns the fixed byte 64 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant643 { byte getValue() {return 64;}; }
