/*
 * getValue returns the fixed byte -19 on every call; no state is kept.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantMinus19 { byte getValue() {return -19;}; }
