/*
 * getValue returns the fixed byte 13 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant13B { byte getValue() {return 13;}; }
