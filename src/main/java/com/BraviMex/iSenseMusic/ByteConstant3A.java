/*
 * getValue returns the fixed byte 3 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant3A { byte getValue() {return 3;}; }
