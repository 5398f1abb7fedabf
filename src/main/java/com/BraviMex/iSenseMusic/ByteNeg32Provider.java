/*
 * Package-private getByteValue returns the signed byte -32, same as ByteNeg32AltProvider does.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg32Provider { byte getByteValue(){return -32;} }
