/*
 * getValue returns the fixed byte 48 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant48A { byte getValue() {return 48;}; }
