/*
 * getValue returns the fixed byte 18 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant183 { byte getValue() {return 18;}; }
