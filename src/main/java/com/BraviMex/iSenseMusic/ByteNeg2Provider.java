/*
 * Package-private getByteValue returns the fixed signed byte -2 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg2Provider { byte getByteValue(){return -2;} }
