/*
 * getValue returns the fixed byte 68 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant68 { byte getValue() {return 68;}; }
