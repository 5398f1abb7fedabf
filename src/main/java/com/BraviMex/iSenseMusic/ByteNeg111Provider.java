/*
 * Package-private getByteValue returns the fixed signed byte -111 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg111Provider { byte getByteValue(){return -111;} }
