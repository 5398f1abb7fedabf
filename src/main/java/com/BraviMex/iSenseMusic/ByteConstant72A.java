/*
 * getValue returns the fixed byte 72 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant72A { byte getValue() {return 72;}; }
