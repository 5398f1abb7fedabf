/*
 * getValue returns the fixed byte 10 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant104 { byte getValue() {return 10;}; }
