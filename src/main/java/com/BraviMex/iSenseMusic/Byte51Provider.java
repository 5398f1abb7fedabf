/*
 * Package-private getByteValue returns the fixed byte 51, same as Byte51AltProvider does.
 */
package com.BraviMex.iSenseMusic;

class Byte51Provider{ byte getByteValue(){return 51;} }
