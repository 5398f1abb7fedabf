/*
 * getValue returns the fixed byte 29 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant29A { byte getValue() {return 29;}; }
