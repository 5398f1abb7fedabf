/*
 * getValue returns the fixed byte -112 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus112B { byte getValue() {return -112;}; }
