/*
 * Package-private getByteValue returns the fixed byte 118, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class Byte118Provider{ byte getByteValue(){return 118;} }
