/*
 * getValue returns the fixed byte -103 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus1032 { byte getValue() {return -103;}; }
