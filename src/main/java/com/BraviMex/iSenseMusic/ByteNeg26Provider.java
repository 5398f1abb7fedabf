/*
 * Package-private getByteValue returns the fixed signed byte -26 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg26Provider{ byte getByteValue(){return -26; }}
