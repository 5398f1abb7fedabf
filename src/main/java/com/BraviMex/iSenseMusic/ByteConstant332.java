/*
 * getValue returns the fixed byte 33 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant332 { byte getValue() {return 33;}; }
