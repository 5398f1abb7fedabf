/*
 * Package-private getByteValue returns the fixed signed byte -15 on every call.
 */
package com.BraviMex.iSenseMusic;

class ByteNeg15Provider{ byte getByteValue(){return -15; }}
