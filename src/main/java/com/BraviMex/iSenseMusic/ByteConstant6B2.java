/*
 * getValue returns the fixed byte 6 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant6B2 { byte getValue() {return 6;}; }
