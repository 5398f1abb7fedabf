/*
 * Package-private getByteValue returns the fixed signed byte -126, near the minimum -128.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg126Provider { byte getByteValue(){return -126;} }
