/*
 * getValue returns the fixed byte 124 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant1242 { byte getValue() {return 124;}; }
