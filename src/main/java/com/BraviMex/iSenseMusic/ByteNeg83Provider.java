/*
 * Package-private getByteValue returns the fixed signed byte -83 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg83Provider { byte getByteValue(){return -83;} }
