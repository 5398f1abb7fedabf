/*
 * Package-private getByteValue returns the fixed signed byte -90 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg90Provider { byte getByteValue(){return -90;} }
