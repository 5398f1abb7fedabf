/*
 * getValue returns the fixed byte -96 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus962 { byte getValue() {return -96;}; }
