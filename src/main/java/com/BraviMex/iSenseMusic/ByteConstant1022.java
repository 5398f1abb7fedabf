/*
 * getValue returns the fixed byte 102 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant1022 { byte getValue() {return 102;}; }
