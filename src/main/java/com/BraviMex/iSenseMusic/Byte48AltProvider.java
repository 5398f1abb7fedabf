/*
 * Package-private getByteValue returns the fixed byte 48, same as Byte48Provider does.
 */
package com.BraviMex.iSenseMusic;

class Byte48AltProvider{ byte getByteValue(){return 48; }}
