/*
 * Package-private getByteValue returns the signed byte -32, same as ByteNeg32Provider does.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg32AltProvider { byte getByteValue(){return -32;} }
