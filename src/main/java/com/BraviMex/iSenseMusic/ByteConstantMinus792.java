/*
 * getValue returns the fixed byte -79 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus792 { byte getValue() {return -79;}; }
