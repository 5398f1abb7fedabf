/*
 * Package-private getByteValue returns the fixed signed byte -14 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg14Provider { byte getByteValue(){return -14;} }
