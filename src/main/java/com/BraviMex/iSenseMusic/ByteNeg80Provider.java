/*
 * Package-private getByteValue returns the fixed signed byte -80 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg80Provider { byte getByteValue(){return -80;} }
