/*
 * getValue returns the fixed byte -93 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus93 { byte getValue() {return -93;}; }
