/*
 * getValue returns the fixed byte 85 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant85A { byte getValue() {return 85;}; }
