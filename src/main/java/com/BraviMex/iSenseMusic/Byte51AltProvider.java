/*
 * Package-private getByteValue returns the fixed byte 51, same as Byte51Provider does.
 */
package com.BraviMex.iSenseMusic;

class Byte51AltProvider{ byte getByteValue(){return 51;} }
