/*
 * Package-private getByteValue returns the fixed signed byte -104 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg104Provider { byte getByteValue(){return -104;} }
