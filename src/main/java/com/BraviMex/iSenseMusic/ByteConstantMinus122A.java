/*
 * getValue returns the fixed byte -122 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus122A { byte getValue() {return -122;}; }
