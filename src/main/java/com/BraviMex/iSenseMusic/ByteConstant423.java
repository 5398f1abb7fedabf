/*
 * getValue returns the fixed byte 42 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant423 { byte getValue() {return 42;}; }
