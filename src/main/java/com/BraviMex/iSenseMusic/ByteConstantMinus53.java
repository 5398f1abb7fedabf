/*
 * getValue returns the fixed byte -53 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus53 { byte getValue() {return -53;}; }
