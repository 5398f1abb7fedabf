/*
 * getValue returns the fixed byte -74 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus74 { byte getValue() {return -74;}; }
