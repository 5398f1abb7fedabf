/*
 * Package-private getByteValue returns the fixed signed byte -35 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg35Provider { byte getByteValue(){return -35; }}
