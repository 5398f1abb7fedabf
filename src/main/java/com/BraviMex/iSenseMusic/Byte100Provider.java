/*
 * Package-private getByteValue returns the fixed byte 100, within the signed byte range.
 */
package com.BraviMex.iSenseMusic;

class Byte100Provider { byte getByteValue(){return 100; }}
