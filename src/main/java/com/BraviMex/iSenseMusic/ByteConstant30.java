/*
 * getValue returns the fixed byte 30 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant30 { byte getValue() {return 30;}; }
