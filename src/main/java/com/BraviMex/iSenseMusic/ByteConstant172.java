/*
 * getValue returns the fixed byte 17 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant172 { byte getValue() {return 17;}; }
