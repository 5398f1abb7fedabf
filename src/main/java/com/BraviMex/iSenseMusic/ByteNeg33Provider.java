/*
 * Package-private getByteValue returns the fixed signed byte -33 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg33Provider { byte getByteValue(){return -33;} }
