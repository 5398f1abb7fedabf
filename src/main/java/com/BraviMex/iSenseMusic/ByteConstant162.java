/*
 * getValue returns the fixed byte 16 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant162 { byte getValue() {return 16;}; }
