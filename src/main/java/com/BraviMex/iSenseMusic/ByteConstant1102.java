/*
 * getValue returns the fixed byte 110 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant1102 { byte getValue() {return 110;}; }
