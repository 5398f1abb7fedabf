/*
 * getValue returns the fixed byte 14 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant142 { byte getValue() {return 14;}; }
