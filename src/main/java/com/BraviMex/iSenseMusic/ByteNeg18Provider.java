/*
 * Package-private getByteValue returns the fixed signed byte -18 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg18Provider { byte getByteValue(){return -18;} }
