/*
 * getValue returns the fixed byte -60 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus60 { byte getValue() {return -60;}; }
