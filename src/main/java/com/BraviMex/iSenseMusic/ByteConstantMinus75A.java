/*
 * getValue returns the fixed byte -75 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus75A { byte getValue() {return -75;}; }
