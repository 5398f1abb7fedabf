/*
 * getValue returns the fixed byte -78 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus78 { byte getValue() {return -78;}; }
