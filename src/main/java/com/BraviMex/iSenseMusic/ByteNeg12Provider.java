/*
 * Package-private getByteValue returns the fixed signed byte -12 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg12Provider { byte getByteValue(){return -12; }}
