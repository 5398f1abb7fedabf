/*
 * Package-private getByteValue returns the fixed signed byte -76 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg76Provider { byte getByteValue(){return -76;} }
