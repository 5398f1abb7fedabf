/*
 * Package-private getByteValue returns the fixed signed byte -23 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg23Provider { byte getByteValue(){return -23; }}
