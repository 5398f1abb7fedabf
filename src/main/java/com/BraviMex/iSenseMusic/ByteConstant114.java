/*
 * getValue returns the fixed byte 114 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant114 { byte getValue() {return 114;}; }
