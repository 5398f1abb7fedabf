/*
 * Package-private getByteValue returns the fixed signed byte -73 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg73Provider { byte getByteValue(){return -73;} }
