/*
 * Package-private getByteValue returns the fixed signed byte -81 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg81Provider { byte getByteValue(){return -81;} }
