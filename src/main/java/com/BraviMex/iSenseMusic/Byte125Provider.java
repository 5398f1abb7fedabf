/*
 * Package-private getByteValue returns the fixed byte 125, close to the byte maximum 127.
 */
package com.BraviMex.iSenseMusic;

class Byte125Provider { byte getByteValue(){return 125;} }
