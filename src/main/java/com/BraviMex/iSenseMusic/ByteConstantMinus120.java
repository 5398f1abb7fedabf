/*
 * getValue returns the fixed byte -120 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus120 { byte getValue() {return -120;}; }
