/*
 * Package-private getByteValue returns the fixed signed byte -57 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg57Provider { byte getByteValue(){return -57; }}
