/*
 * Package-private getByteValue returns the fixed byte 76, same as Byte76Provider does.
 */
package com.BraviMex.iSenseMusic;

class Byte76AltProvider { byte getByteValue(){return 76;} }
