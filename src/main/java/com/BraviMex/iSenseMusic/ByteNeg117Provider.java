/*
 * Package-private getByteValue returns the fixed signed byte -117 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg117Provider { byte getByteValue(){return -117;} }
