/*
 * Package-private getByteValue returns the fixed signed byte -30 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg30Provider { byte getByteValue(){return -30;} }
