/*
 * Package-private getByteValue returns the fixed signed byte -70 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg70Provider { byte getByteValue(){return -70;} }
