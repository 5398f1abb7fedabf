/*
 * getValue returns the fixed byte -121 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus121 { byte getValue() {return -121;}; }
