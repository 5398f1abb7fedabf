/*
 * Package-private getByteValue returns the fixed signed byte -110 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg110Provider { byte getByteValue(){return -110;} }
