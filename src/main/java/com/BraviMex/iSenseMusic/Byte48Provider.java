/*
 * Package-private getByteValue returns the fixed byte 48, same as Byte48AltProvider does.
 */
package com.BraviMex.iSenseMusic;

class Byte48Provider{ byte getByteValue(){return 48;} }
