/*
 * getValue returns the fixed byte 111 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant111 { byte getValue() {return 111;}; }
