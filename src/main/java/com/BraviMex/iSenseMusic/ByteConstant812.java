/*
 * getValue returns the fixed byte 81 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant812 { byte getValue() {return 81;}; }
