/*
 * Package-private getByteValue returns the fixed signed byte -100 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg100Provider { byte getByteValue(){return -100; }}
