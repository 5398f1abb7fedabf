/*
 * getValue returns the fixed byte 22 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant22B { byte getValue() {return 22;}; }
