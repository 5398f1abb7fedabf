/*
 * Package-private getByteValue returns the fixed signed byte -59 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg59Provider { byte getByteValue(){return -59;} }
